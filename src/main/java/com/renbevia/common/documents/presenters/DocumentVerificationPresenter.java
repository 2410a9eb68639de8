/*
 * Runs the document upload flow for one activity. getUserDocuments fills documentList on its first
 * load only. Before the list's chooser opens, the owner stores the row in currentDocumentPosition.
 * openPhotoTaker or openGallery then starts a picker, and the activity forwards the picker's
 * result to handleOnActivityResult. That method encodes the image and sets it on the target
 * Document, which uploadNewDocument later sends with the type id. Socket callbacks come in off the
 * main thread, and each is moved to it with runOnUiThread; handleOnActivityResult calls its
 * listener directly on the thread that invokes it.
 */
package com.renbevia.common.documents.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.fragments.DocumentDetailsAndUploadFragment;
import com.renbevia.common.documents.listeners.DocumentVerificationListener;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the player's documents ("get_user_documents"), gets a photo from the camera or the gallery,
 * makes it the upload data of the chosen document and uploads it ("upload_document"). Answers reach
 * the listener on the main thread.
 */
public class DocumentVerificationPresenter {

    /**
     * handleOnActivityResult treats any request code other than CAMERA_REQUEST as a gallery pick.
     */
    public static final int GALLERY_REQUEST = 2;

    /** The document a photo from the list's panel is for. */
    public int currentDocumentPosition;
    /**
     * Used to return to the UI thread, to read gallery content and to find the details fragment.
     */
    private final FragmentActivity activity;
    private final List<Document> documentList = new ArrayList<>();

    public DocumentVerificationPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The documents as first loaded, with the photos picked since. */
    public List<Document> getDocumentList() {
        return documentList;
    }

    public void getUserDocuments(DocumentVerificationListener listener) {
        BasePacket packet = new BasePacket("get_user_documents") {
        };
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // The documents are parsed on the socket thread before the UI hop. Arrays.asList
                // yields a fixed-size list.
                List<Document> documents = Arrays.asList(new Gson().fromJson(responsePacket.getData().getAsJsonArray("documents"), Document[].class));
                activity.runOnUiThread(() -> {
                    // A reload still reaches the listener, but documentList keeps the objects from
                    // the first load, and handleOnActivityResult attaches photos to those objects.
                    if (documentList.isEmpty()) {
                        documentList.addAll(documents);
                    }
                    listener.getUserDocuments(documents);
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                activity.runOnUiThread(() -> listener.getUserDocumentsError(defaultErrorPacket.getMessage()));
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                activity.runOnUiThread(() -> listener.getUserDocumentsError(backendErrorModel.getData().getResulText()));
            }
        });
    }

    public void uploadNewDocument(DocumentVerificationListener listener, Document document) {
        JsonObject params = new JsonObject();
        params.addProperty("type_id", document.getTypeId());
        // This is the base64 JPEG set by handleOnActivityResult.
        params.addProperty("image_data", document.getUploadData());
        BasePacket packet = new BasePacket("upload_document") {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                activity.runOnUiThread(listener::documentUploaded);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                activity.runOnUiThread(() -> listener.documentUploadedError(defaultErrorPacket.getMessage()));
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                activity.runOnUiThread(() -> listener.documentUploadedError(backendErrorModel.getData().getResulText()));
            }
        });
    }

    /** Opens the camera; without the camera permission it asks for it first. */
    public void openPhotoTaker(Activity activity) {
        // Without permission the camera is not opened here. The grant result returns to the
        // activity under MY_CAMERA_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, DocumentVerificationActivity.MY_CAMERA_REQUEST_CODE);
        } else {
            // With no output Uri, the camera app returns a small thumbnail Bitmap in the result's
            // "data" extra.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), DocumentVerificationActivity.CAMERA_REQUEST);
        }
    }

    public void openGallery(Activity activity) {
        // Any image provider may answer. The chosen item comes back as a content Uri in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST);
    }

    /**
     * Turns the camera's picture (its "data" extra) or the gallery's image (its Uri) into JPEG upload
     * data of the document shown in the details, else of the list's current document. A cancelled
     * pick changes nothing.
     */
    public void handleOnActivityResult(DocumentVerificationListener listener, int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery leaves every document and the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap image;
        if (requestCode == DocumentVerificationActivity.CAMERA_REQUEST) {
            image = (Bitmap) data.getExtras().get("data");
        } else {
            try {
                image = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                // An unreadable Uri is reported through the upload error callback, although
                // nothing was sent.
                listener.documentUploadedError(e.getMessage());
                return;
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90 keeps the photo small enough to send inside the socket packet.
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // While the details fragment fills fragment_container, its document wins. Otherwise, if
        // the list opened the chooser on row 3, currentDocumentPosition is 3 and
        // documentList.get(3) gets the photo.
        Document document = details != null ? ((DocumentDetailsAndUploadFragment) details).getDocument() : documentList.get(currentDocumentPosition);
        // NO_WRAP leaves no line breaks in the string, and Document.getImage decodes it with
        // Base64.DEFAULT.
        document.setUploadData(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        // Passes the whole list so the rows rebind, showing the new image and the send button.
        listener.notifyAdaptor(documentList);
    }
}
