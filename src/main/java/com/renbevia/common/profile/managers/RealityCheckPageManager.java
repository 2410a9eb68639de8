package com.renbevia.common.profile.managers;

import android.content.Context;

import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.ProfilePage;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.listener.PageValidListener;

import org.json.JSONObject;

/**
 * Manager class for managing the Reality Check Page: builds the view config's "reality_check" page
 * into the hosting activity's profile layout.
 */
public class RealityCheckPageManager extends BaseProfileManager {

    public RealityCheckPageManager(JSONObject page,
                                   Context context,
                                   PageInfoListener pageInfoListener,
                                   PageValidListener pageValidListener,
                                   OnItemClickListener onItemClickListener) {
        super(page, context, pageInfoListener, pageValidListener, onItemClickListener);
    }

    @Override
    public void buildPage() {
        // With no page in the config nothing is built and pageInfoListener is never told, so the
        // caller hears nothing back.
        if (viewsJson == null) {
            return;
        }
        // ProfilePage needs the host's main_container and signOut_btn; this page gets no logout
        // listener, so its host must not let that button be used.
        page = new ProfilePage(onItemClick, null);
        page.buildPage(context, viewsJson);
        // onPagesCreated gets null; the page is already built into the host's layout by then.
        pageInfoListener.onPagesCreated(null);
    }
}
