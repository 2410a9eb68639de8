package com.renbevia.common.profile.views;

import android.content.Context;

import com.renbevia.common.profile.listeners.OnItemClickListener;

import org.json.JSONObject;

/**
 * A profile page built into its activity's layout from a page of the view config; a tap on an
 * item with an "action_deep_link" goes to the listener.
 */
public abstract class BasePage {

    protected OnItemClickListener onItemClickListener;

    /**
     * The listener is kept as given, null included, and subclasses share it through the protected
     * field.
     */
    public BasePage(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the page's views from its JSON description into the activity given as context.
     */
    public abstract BasePage buildPage(Context context, JSONObject pageJson);
}
