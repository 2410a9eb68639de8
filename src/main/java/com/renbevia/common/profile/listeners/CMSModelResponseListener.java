package com.renbevia.common.profile.listeners;

import com.renbevia.common.profile.model.CMSItem;

/**
 * Listener for a CMS page request; called on the main thread
 */
public interface CMSModelResponseListener {

    /**
     * Called with the CMS reply for the page; on the main thread like onError.
     */
    void onResponse(CMSItem cmsItem);

    /**
     * The CMS has no such page, or could not be reached.
     */
    void onError(String errorString);
}
