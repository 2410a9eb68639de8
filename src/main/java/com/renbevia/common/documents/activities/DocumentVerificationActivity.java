/*
 * Screen listing the user's documents, where a photo can be taken or picked for a document and
 * uploaded. DocumentVerificationPresenter loads and uploads; the activity starts the loader before
 * each request and stops it in the DocumentVerificationListener callbacks. The photo panel can be
 * opened from the list or from the details fragment, and isFromDetails records which one, so
 * notifyAdaptor refreshes the fragment's image only in the second case. Every activity result goes
 * to the presenter and then closes the panel.
 */
package com.renbevia.common.documents.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.CheckVerifyActivity;
import com.renbevia.common.documents.adapters.DocumentAdapterForFr;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.fragments.DocumentDetailsAndUploadFragment;
import com.renbevia.common.documents.listeners.DocumentClickListener;
import com.renbevia.common.documents.listeners.DocumentDetailsActionListener;
import com.renbevia.common.documents.listeners.DocumentVerificationListener;
import com.renbevia.common.documents.presenters.DocumentVerificationPresenter;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;

public class DocumentVerificationActivity extends BaseActivity implements DocumentClickListener, DocumentDetailsActionListener, DocumentVerificationListener {

    /**
     * MY_CAMERA_REQUEST_CODE is the code onRequestPermissionsResult reacts to. Results for
     * WRITE_REQUEST_CODE pass through there without action.
     */
    public static final int CAMERA_REQUEST = 3;
    public static final int MY_CAMERA_REQUEST_CODE = 1;
    private static final int WRITE_REQUEST_CODE = 7;
    private DocumentAdapterForFr documentAdapter;
    private TextView txtDocInfo;
    private RelativeLayout layMain;

    private DocumentVerificationPresenter presenter;
    /**
     * True when the photo request came from the details fragment's actions, false when it came
     * from the list's panel.
     */
    private boolean isFromDetails;

    private LinearLayout takeImgLay;
    private View disableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_verification_usercommon);
        // The order matters: the presenter, views and adapter must exist before getUserDocuments,
        // because its callback fills documentAdapter and shows layMain.
        presenter = new DocumentVerificationPresenter(this);
        initToolbar();
        initView();
        initAdapter();
        getUserDocuments();

        // Storage permission is requested at runtime only on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST_CODE);
        }
    }

    private void initView() {
        setLoader(findViewById(R.id.loader_lay));
        txtDocInfo = findViewById(R.id.txt_doc_info);
        layMain = findViewById(R.id.lay_main);
        disableView = findViewById(R.id.disableContentView);

        takeImgLay = findViewById(R.id.takeImgLay);
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPhotoTaker(DocumentVerificationActivity.this);

            }
        });
        findViewById(R.id.btn_choose_photo).setOnClickListener(view -> presenter.openGallery(DocumentVerificationActivity.this));
        disableView.setOnClickListener(view -> closePhotoChooseLay());

        // If reading the config throws, the initial siteName is kept and the info text is still
        // formatted.
        String siteName = "";
        try {
            siteName = ConfigUtils.getInstance().getMainJson().get("site_name").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObject userInfo = UserInformation.getInstance().getUserInformationJson();
        boolean isVerifiedUser = userInfo.get("is_verified").getAsBoolean();
        // Verified users see the verified message; everyone else sees the info text that includes
        // the site name.
        if (isVerifiedUser) {
            txtDocInfo.setText(getResources().getString(R.string.your_documents_are_verified));
        } else {
            txtDocInfo.setText(getResources().getString(R.string.documents_info, siteName));
        }
    }

    private void initToolbar() {
        TextView title = findViewById(R.id.page_title);
        title.setText(getString(R.string.va_verify));
        findViewById(R.id.back_button).setOnClickListener(view -> {
            // Sets the result for CheckVerifyActivity before going back. If the photo panel is
            // open, onBackPressed only closes the panel.
            setResult(CheckVerifyActivity.CHECK_VERIFY_ACCOUNT_RESULT_CODE);
            onBackPressed();
        });
    }

    private void initAdapter() {
        documentAdapter = new DocumentAdapterForFr(this);
        documentAdapter.setDocumentClickListener(this);
        RecyclerView rvDocuments = findViewById(R.id.recycler_view_document);
        rvDocuments.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDocuments.setAdapter(documentAdapter);
    }


    public void getUserDocuments() {
        startLoader();
        presenter.getUserDocuments(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void openDocumentEditor(int currentDocumentPosition) {
        // The position must be a valid index in the presenter's document list.
        Fragment fragment = DocumentDetailsAndUploadFragment.newInstance(this, presenter.getDocumentList().get(currentDocumentPosition));
        addFragment(fragment, R.id.fragment_container);
    }


    @Override
    public void openPhotoChooser(int currentDocumentPosition) {
        // A photo picked from the list's own panel is not for the details fragment.
        isFromDetails = false;
        openPhotoChooseLay();
        presenter.currentDocumentPosition = currentDocumentPosition;
    }

    @Override
    public void sendDocument(Document document) {
        startLoader();
        presenter.uploadNewDocument(this, document);
    }

    public void openPhotoChooseLay() {
        // Slides the panel to translationY 0 over 300 ms and makes it visible when the animation
        // starts. At the same time the dimming overlay fades in from 0 to 1.
        takeImgLay.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                takeImgLay.setVisibility(View.VISIBLE);
            }
        }).start();
        disableView.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        disableView.startAnimation(anim);
    }

    private void closePhotoChooseLay() {
        // Slides the panel down by its own height, then sets it GONE. The overlay fades out and is
        // set GONE only when its animation ends.
        takeImgLay.animate().translationY(takeImgLay.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                takeImgLay.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        }).start();

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                disableView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        disableView.startAnimation(anim);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // Assumes grantResults has an entry; a refused camera permission is asked for again at
            // once, unless the user chose not to be asked again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.openPhotoTaker(this);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open photo panel first; only otherwise does it leave the screen.
        if (takeImgLay.getVisibility() == View.VISIBLE) {
            closePhotoChooseLay();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, goes to the presenter, and the panel is closed
        // afterwards.
        presenter.handleOnActivityResult(this, requestCode, resultCode, data);
        closePhotoChooseLay();
    }

    private void showImage() {
        // Expects the fragment container to hold DocumentDetailsAndUploadFragment; this is reached
        // only when isFromDetails is true.
        DocumentDetailsAndUploadFragment documentDetailsFragment = (DocumentDetailsAndUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        documentDetailsFragment.showImage();

    }

    @Override
    public void actionOpenPhotoTaker() {
        isFromDetails = true;
        presenter.openPhotoTaker(this);
    }

    @Override
    public void actionOpenGalleryTaker() {
        isFromDetails = true;
        presenter.openGallery(this);
    }

    @Override
    public void actionUploadDocument(Document document) {
        startLoader();
        presenter.uploadNewDocument(this, document);
    }

    @Override
    public void getUserDocuments(List<Document> documents) {
        // Each entry in the presenter's list is replaced only where the fetched document has image
        // data. For example, if only fetched document 1 has an image, only index 1 is replaced.
        // The adapter still gets the whole fetched list.
        for (int i = 0; i < presenter.getDocumentList().size(); i++) {
            if (documents.get(i).getUserDocumentItem().getImageData() != null) {
                presenter.getDocumentList().set(i, documents.get(i));
            }
        }
        documentAdapter.setDocumentList(documents);
        documentAdapter.notifyDataSetChanged();
        layMain.setVisibility(View.VISIBLE);

        stopLoader();
    }

    @Override
    public void getUserDocumentsError(String message) {
        stopLoader();
    }

    @Override
    public void documentUploaded() {
        stopLoader();
        // Confirming the dialog calls goBack and then reloads the documents, which restarts the
        // loader.
        DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.successful_key), getResources().getString(R.string.document_successfully_uploaded), null, view -> {
            goBack();
            getUserDocuments();
        });
    }

    @Override
    public void documentUploadedError(String message) {
        stopLoader();
        // Shows the presenter's message with no follow-up action; the loader has already been
        // stopped.
        DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.error), message, null, null);
    }

    @Override
    public void notifyAdaptor(List<Document> documents) {
        documentAdapter.setDocumentList(documents);
        documentAdapter.notifyDataSetChanged();
        // Only photo requests from the details fragment refresh that fragment's image.
        if (isFromDetails) {
            showImage();
        }
    }

}
