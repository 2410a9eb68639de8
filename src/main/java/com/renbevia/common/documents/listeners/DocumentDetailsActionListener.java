package com.renbevia.common.documents.listeners;

import com.renbevia.common.documents.entitiy.Document;

/**
 * Actions of the document details screen.
 */
public interface DocumentDetailsActionListener {

    /**
     * Called from the details screen's button taps, on the main thread.
     */
    void actionOpenPhotoTaker();

    void actionOpenGalleryTaker();

    void actionUploadDocument(Document document);
}
