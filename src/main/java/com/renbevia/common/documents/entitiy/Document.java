package com.renbevia.common.documents.entitiy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * One document type the player can upload ("get_user_documents" entry), with the player's upload
 * of it and the photo picked for the next upload.
 */
public class Document {

    /**
     * Values of UserDocumentItem.status. Any other value, such as 0, means nothing is uploaded.
     */
    public static final int STATUS_IN_REVIEW = 1;
    public static final int STATUS_VERIFIED = 2;

    @SerializedName("type_id")
    private int typeId;
    private String name;
    @SerializedName("document")
    private UserDocumentItem userDocumentItem;
    /** The picked photo as base64 JPEG, null until one is picked. */
    private transient String uploadData;

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public UserDocumentItem getUserDocumentItem() {
        return userDocumentItem;
    }

    public String getUploadData() {
        return uploadData;
    }

    public void setUploadData(String uploadData) {
        this.uploadData = uploadData;
    }

    /** The picked photo, else the uploaded one, else null. */
    public Bitmap getImage() {
        // A picked photo wins over the stored upload. userDocumentItem must not be null here.
        String data = uploadData != null ? uploadData : userDocumentItem.getImageData();
        if (data == null) {
            return null;
        }
        // Decodes on every call. Base64.decode throws on malformed input, and BitmapFactory
        // returns null for bytes that are not an image.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The player's upload of this type; empty (status 0, no image) when there is none.
     */
    public static class UserDocumentItem {

        /**
         * 0 when the reply has no status.
         */
        private int status;
        @SerializedName("image_data")
        private String imageData;

        public int getStatus() {
            return status;
        }

        public String getImageData() {
            return imageData;
        }
    }
}
