package com.renbevia.common.documents.listeners;

import com.renbevia.common.documents.entitiy.Document;

/**
 * Actions of a row of the document list.
 */
public interface DocumentClickListener {

    /** The row was tapped: show that document's details. */
    void openDocumentEditor(int currentDocumentPosition);

    /** Asks for a photo (camera or gallery) for the document at that position. */
    void openPhotoChooser(int currentDocumentPosition);

    /** Uploads the photo picked for the document. */
    void sendDocument(Document document);
}
