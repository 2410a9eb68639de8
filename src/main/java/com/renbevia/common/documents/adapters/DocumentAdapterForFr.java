/*
 * Shows the document list that its owner supplies through setDocumentList. Replacing the list does
 * not refresh the rows, so the owner notifies the adapter itself. Each bind reads the row's
 * Document afresh. It derives the status text and the image from that Document, and it shows the
 * upload button only once a photo has been picked for it. Taps are handed back to the
 * DocumentClickListener, as a position for opening the details or the chooser and as the Document
 * for sending. The listener must be set before any row can be tapped.
 */
package com.renbevia.common.documents.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.listeners.DocumentClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per document: its name, status and photo, a button that asks for a photo and, once one
 * is picked, a button that uploads it. Tapping the row opens the document's details.
 */
public class DocumentAdapterForFr extends RecyclerView.Adapter<DocumentAdapterForFr.Row> {

    private final Context context;
    private List<Document> documentList = new ArrayList<>();
    private DocumentClickListener documentClickListener;

    public DocumentAdapterForFr(Context context) {
        this.context = context;
    }

    public void setDocumentClickListener(DocumentClickListener documentClickListener) {
        this.documentClickListener = documentClickListener;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_document_usercommon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        // Assumes every Document carries a non-null document entry, since its status is read
        // without a check.
        Document document = documentList.get(position);
        int status = document.getUserDocumentItem().getStatus();
        row.name.setText(document.getName());
        // Status 2 reads as verified and 1 as in review. Any other value, including 0 for a type
        // never uploaded, reads as not uploaded.
        row.status.setText(status == Document.STATUS_VERIFIED ? R.string.document_verified
                : status == Document.STATUS_IN_REVIEW ? R.string.document_in_review : R.string.document_not_uploaded);
        // Decodes base64 on every bind, so a photo picked but not yet uploaded replaces the
        // server's image at once.
        row.image.setImageBitmap(document.getImage());
        // uploadData is set only after a photo is picked, which hides the button for documents
        // with nothing new to send.
        row.send.setVisibility(document.getUploadData() != null ? View.VISIBLE : View.GONE);
        // The position is captured at bind time; the owner uses it to index the same list.
        row.itemView.setOnClickListener(v -> documentClickListener.openDocumentEditor(position));
        row.addPhoto.setOnClickListener(v -> documentClickListener.openPhotoChooser(position));
        row.send.setOnClickListener(v -> documentClickListener.sendDocument(document));
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Caches the view lookups so that binding does not repeat findViewById.
     */
    static class Row extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView status;
        final ImageView image;
        final View addPhoto;
        final View send;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.txt_document_name);
            status = view.findViewById(R.id.txt_document_status);
            image = view.findViewById(R.id.img_document);
            addPhoto = view.findViewById(R.id.btn_add_photo);
            send = view.findViewById(R.id.btn_send_document);
        }
    }
}
