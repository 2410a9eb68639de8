/*
 * Shows a single Document that is given to newInstance together with a listener. Both are held in
 * plain fields, not in the fragment arguments. The buttons only forward to
 * DocumentDetailsActionListener. The photo itself arrives elsewhere, and the presenter asks this
 * fragment for its document through getDocument before attaching the photo to it. After that, the
 * caller invokes showImage again so the new photo and the upload button appear.
 */
package com.renbevia.common.documents.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.listeners.DocumentDetailsActionListener;

/**
 * One document's details: its name and photo, buttons that take or choose a new photo and, once
 * one is picked, a button that uploads it.
 */
public class DocumentDetailsAndUploadFragment extends BetCoBaseFragment {

    private DocumentDetailsActionListener listener;
    private Document document;
    private ImageView imgDocument;
    private View btnUpload;

    public static DocumentDetailsAndUploadFragment newInstance(DocumentDetailsActionListener listener, Document document) {
        DocumentDetailsAndUploadFragment fragment = new DocumentDetailsAndUploadFragment();
        fragment.listener = listener;
        fragment.document = document;
        return fragment;
    }

    /**
     * Read by the presenter to decide which document a newly picked photo belongs to while this
     * screen is displayed.
     */
    public Document getDocument() {
        return document;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_details_usercommon, container, false);
        ((TextView) view.findViewById(R.id.txt_document_name)).setText(document.getName());
        imgDocument = view.findViewById(R.id.img_document);
        btnUpload = view.findViewById(R.id.btn_upload_document);
        view.findViewById(R.id.btn_details_take_photo).setOnClickListener(v -> listener.actionOpenPhotoTaker());
        view.findViewById(R.id.btn_details_choose_photo).setOnClickListener(v -> listener.actionOpenGalleryTaker());
        btnUpload.setOnClickListener(v -> listener.actionUploadDocument(document));
        // Sets the starting state: the server's photo, if any, and no upload button until a new
        // photo exists.
        showImage();
        return view;
    }

    /** Shows the document's photo; the upload button shows once a new one is picked. */
    public void showImage() {
        // Needs onCreateView to have run, since imgDocument and btnUpload are assigned there.
        imgDocument.setImageBitmap(document.getImage());
        btnUpload.setVisibility(document.getUploadData() != null ? View.VISIBLE : View.GONE);
    }
}
