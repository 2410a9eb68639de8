package com.renbevia.common.realitycheckservice;

/**
 * Buttons of the reality check dialog.
 */
public interface DialogOnclickListener {

    /**
     * The type tells which timer's dialog the button belongs to.
     */
    void logoutClick(RealityCheckDialogType realityCheckDialogType);

    void remainLoggedInClick(RealityCheckDialogType realityCheckDialogType);
}
