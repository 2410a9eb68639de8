package com.renbevia.common.profile.presenters;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.profile.managers.BaseProfileManager;
import com.renbevia.common.registration.listener.PageInfoListener;

import org.json.JSONObject;

/**
 * Base of the profile presenters: a subclass builds its page with a manager and hears back as the
 * manager's PageInfoListener.
 */
public abstract class BaseProfilePresenter implements PageInfoListener {

    protected BaseProfileManager pageManager;

    /**
     * The page of that name in the view config (e.g. "account").
     */
    protected JSONObject getCurrentPage(String pageName) {
        // Null when the view config has no page of that name; a manager given null builds nothing.
        return ConfigParser.getInstance().getViewJsonByKey(pageName);
    }
}
