package com.renbevia.common.documents.listeners;

/**
 * Listener for the confirmed choice of a single-choice dialog
 */
public interface OnDialogClickListener {
    /**
     * @param item     the chosen item
     * @param position its position in the list
     */
    void onClick(String item, int position);
}
