package com.renbevia.common.profile.managers;

import android.content.Context;

import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.BasePage;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Base of the managers that build one profile page of the view config into an activity.
 */
public abstract class BaseProfileManager {

    /**
     * The page's JSON from the view config; null when the config has no such page.
     */
    protected final JSONObject viewsJson;
    protected final Context context;
    protected final PageInfoListener pageInfoListener;
    protected final PageValidListener pageValidListener;
    protected final OnItemClickListener onItemClick;
    /**
     * The page last built.
     */
    protected BasePage page;

    /**
     * page may be null; RealityCheckPageManager then builds nothing, and otherwise it calls
     * pageInfoListener without a null check, so the listeners and context must be set before
     * buildPage runs.
     */
    public BaseProfileManager(JSONObject page,
                              Context context,
                              PageInfoListener pageInfoListener,
                              PageValidListener pageValidListener,
                              OnItemClickListener onItemClickListener) {
        this.viewsJson = page;
        this.context = context;
        this.pageInfoListener = pageInfoListener;
        this.pageValidListener = pageValidListener;
        this.onItemClick = onItemClickListener;
    }

    /**
     * Builds the page and tells the page info listener when it is done.
     */
    public abstract void buildPage();
}
