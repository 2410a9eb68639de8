package com.renbevia.common.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DocumentVerificationTest {

    private BackendStandIn standIn;
    private DocumentVerificationActivity screen;
    private RecyclerView list;

    @Test
    public void theProfileOpensTheDocumentsWithTheVerifiedOrInfoText() {
        standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        // Opening through the profile's "Verify account" item also checks that this item leads to
        // the screen.
        open(SignedIn.openFromProfile("Verify account"));
        assertEquals("Your documents are verified.", text(screen.findViewById(R.id.txt_doc_info)));
        assertEquals("Passport: Verified", row(0));
        assertEquals("Utility bill: Not uploaded", row(1));

        // Flipping the cached flag and reopening with a bare intent shows the text given to an
        // unverified player.
        UserInformation.getInstance().getUserInformationJson().addProperty("is_verified", false);
        open(new Intent());
        assertEquals("To verify your Casino account, add a photo of each document below and upload it.",
                text(screen.findViewById(R.id.txt_doc_info)));
    }

    @Test
    public void aPhotoFromTheGalleryOrTheCameraIsUploadedAndTheListReloadsWithIt() throws IOException {
        standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        open(new Intent());
        // Each row's add-photo button opens a panel with choose and take buttons; row 1 is the
        // utility bill.
        list.getChildAt(1).findViewById(R.id.btn_add_photo).performClick();
        pickFromGallery(screen.findViewById(R.id.btn_choose_photo));
        upload(1, "Your document was uploaded. We will review it shortly.");
        Wait.until("the reloaded list", () -> row(1).equals("Utility bill: In review"));

        // The storage request of the screen's start is answered (refused) first; then the camera
        // asks for its permission, is not asked again once refused for good, and opens once it is
        // granted.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        list.getChildAt(2).findViewById(R.id.btn_add_photo).performClick();
        screen.findViewById(R.id.btn_take_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, answerPermissionRequest(PackageManager.PERMISSION_DENIED));
        // No capture intent is queued after the refusal, so the camera did not open.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        screen.findViewById(R.id.btn_take_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, answerPermissionRequest(PackageManager.PERMISSION_GRANTED));
        ShadowActivity shadow = shadowOf(screen);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries its photo as a Bitmap in the "data" extra, so an 8 by 8 bitmap
        // is enough for the screen to accept it.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        upload(2, "Your document was uploaded. We will review it shortly.");
        Wait.until("the reloaded list", () -> row(2).equals("Bank statement: In review"));
        synchronized (standIn) {
            // Player 1001 has one document stored before the test (the first upload in the details
            // test lands at index 1), so the two uploads here bring the count to 3.
            assertEquals(3, standIn.state().getAsJsonObject("user_documents").getAsJsonArray("1001").size());
        }
    }

    @Test
    public void anUploadTheStandInRefusesShowsItsError() throws IOException {
        standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        open(new Intent());
        list.getChildAt(0).findViewById(R.id.btn_add_photo).performClick();
        pickFromGallery(screen.findViewById(R.id.btn_choose_photo));
        upload(0, "This document is already verified");
    }

    @Test
    public void aDocumentsDetailsUploadThenTheListsOwnPanelUploadsAnother() throws IOException {
        standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        open(new Intent());
        // Clicking the row itself, not its button, opens the details fragment in the fragment
        // container.
        list.getChildAt(1).performClick();
        Wait.until("the details", () -> details() != null);
        View view = details().getView();
        assertEquals("Utility bill", text(view.findViewById(R.id.txt_document_name)));
        View uploadButton = view.findViewById(R.id.btn_upload_document);
        // The details upload button stays hidden until a photo has been chosen.
        assertEquals(View.GONE, uploadButton.getVisibility());
        pickFromGallery(view.findViewById(R.id.btn_details_choose_photo));
        assertEquals(View.VISIBLE, uploadButton.getVisibility());
        uploadButton.performClick();
        confirm("Your document was uploaded. We will review it shortly.");
        // Once the upload is confirmed, the details fragment is removed and the list is shown
        // again, reloaded.
        Wait.until("the list again, reloaded", () -> details() == null && row(1).equals("Utility bill: In review"));
        synchronized (standIn) {
            JsonObject upload = standIn.state().getAsJsonObject("user_documents").getAsJsonArray("1001").get(1).getAsJsonObject();
            // Index 1 is this upload, since one document comes before it; type id 2 is the utility
            // bill's.
            assertEquals(2, upload.get("type_id").getAsInt());
        }

        // The row's own panel still works after returning from the details fragment.
        list.getChildAt(2).findViewById(R.id.btn_add_photo).performClick();
        pickFromGallery(screen.findViewById(R.id.btn_choose_photo));
        upload(2, "Your document was uploaded. We will review it shortly.");
        Wait.until("the reloaded list", () -> row(2).equals("Bank statement: In review"));
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume; the intent gets its class
        // here, so callers may pass a bare Intent.
        screen = Robolectric.buildActivity(DocumentVerificationActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DocumentVerificationActivity.class)).setup().get();
        list = screen.findViewById(R.id.recycler_view_document);
        // Waiting for three children means every row is laid out, so getChildAt(n) is the row at
        // position n.
        Wait.until("the documents", () -> list.getChildCount() == 3);
    }

    /** Clicks the button that opens the gallery and answers with an image file. */
    private void pickFromGallery(View button) throws IOException {
        // A real PNG is written so the screen can decode the image from the file URI it gets back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        button.performClick();
        // The gallery intent must be the next activity started for a result, or the action check
        // fails.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Answers the latest permission request as the system does; returns the permission asked for. */
    private String answerPermissionRequest(int result) {
        // Robolectric records a permission request as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS; only the first permission asked for is answered.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String permission = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0];
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application makes later permission checks see the grant; a
            // denial needs no change.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return permission;
    }

    /** Sends the row's picked photo and confirms the dialog that answers. */
    private void upload(int position, String message) {
        // The send button shows only once the row has a picked photo, and that can come later than
        // the picker result.
        Wait.until("the upload button", () -> list.getChildAt(position).findViewById(R.id.btn_send_document).getVisibility() == View.VISIBLE);
        list.getChildAt(position).findViewById(R.id.btn_send_document).performClick();
        confirm(message);
    }

    private void confirm(String message) {
        // The latest dialog may appear after the upload reply arrives, so the check polls until it
        // is showing.
        Wait.until("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.findViewById(R.id.txt_msg)));
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    private Fragment details() {
        // Returns null while no details fragment is shown, which the waits use to tell which view
        // is up.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String row(int position) {
        View row = list.getChildAt(position);
        // Gives "Name: Status", for example "Utility bill: In review".
        return text(row.findViewById(R.id.txt_document_name)) + ": " + text(row.findViewById(R.id.txt_document_status));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
