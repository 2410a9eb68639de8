package com.renbevia.common.documents.listeners;

import com.renbevia.common.documents.entitiy.Document;

import java.util.List;

/**
 * Answers of the document presenter, called on the main thread.
 */
public interface DocumentVerificationListener {

    /** The player's documents, one per document type. */
    void getUserDocuments(List<Document> documents);

    /**
     * Receives the swarm message or the backend's result text.
     */
    void getUserDocumentsError(String message);

    void documentUploaded();

    /**
     * Also receives the error when a gallery image cannot be opened, before any upload.
     */
    void documentUploadedError(String message);

    /** A picked photo became a document's upload data; the list shows it. */
    void notifyAdaptor(List<Document> documents);
}
