/*
 * Builds the account profile page from its JSON view description, wiring item clicks and logout
 * results into a ProfilePage and then telling the page info listener that the page exists.
 */
package com.renbevia.common.profile.managers;

import android.content.Context;

import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.ProfilePage;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Manager class for managing the Account Page.
 */
public class AccountPageManager extends BaseProfileManager {

    /**
     * Handed to the ProfilePage on each build, so logout success or error reaches whoever created
     * this manager.
     */
    private final LogoutListnener logoutListnener;

    public AccountPageManager(JSONObject page,
                              Context context,
                              PageInfoListener pageInfoListener,
                              PageValidListener pageValidListener,
                              OnItemClickListener onItemClickListener,
                              LogoutListnener logoutListnener) {
        super(page, context, pageInfoListener, pageValidListener, onItemClickListener);
        this.logoutListnener = logoutListnener;
    }

    @Override
    public void buildPage() {
        // With no view description nothing is built and the page info listener is not notified.
        if (viewsJson == null) {
            return;
        }
        page = new ProfilePage(onItemClick, logoutListnener);
        page.buildPage(context, viewsJson);

        // Passes null rather than a page list, so listeners must not rely on the argument.
        if (pageInfoListener != null) {
            pageInfoListener.onPagesCreated(null);
        }
    }
}
