package com.renbevia.common.profile.listeners;

/**
 * Listener for the state of a profile page built from the view config
 */
public interface OnViewChangeListener {
    /**
     * The page views are built.
     *
     * @param isActionBtnEnabled the page's "is_action_btn_enabled"
     */
    void onViewCreated(boolean isActionBtnEnabled);

    /**
     * The page moved to another of its sub pages.
     */
    void onPageChangeListener(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff);

    /**
     * Gets an error text for the player; ProfileActivity shows it in an error dialog.
     */
    void showError(String error);
}
