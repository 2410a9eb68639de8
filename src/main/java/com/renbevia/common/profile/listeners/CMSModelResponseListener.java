package com.renbevia.common.profile.listeners;

import com.renbevia.common.profile.model.CMSItem;

/**
 * Listener for a CMS page request; called on the main thread
 */
public interface CMSModelResponseListener {
    /**
     * on page loaded
     *
     * @param cmsItem the CMS reply holding the page
     */
    void onResponse(CMSItem cmsItem);

    /**
     * on failure: the CMS has no such page, or could not be reached
     *
     * @param errorString the error message
     */
    void onError(String errorString);
}
