package com.renbevia.common.profile.activities;

import android.os.Bundle;

import com.renbevia.common.R;
import com.renbevia.common.registration.view.CmsItemActivity;
import com.renbevia.common.utils.Constants;

/**
 * Static page showing the "responsible-gaming" CMS content for the socket locale, in the layout of
 * {@link AboutAsActivity}.
 */
public class ResponsibleGamingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showCmsPage gets this activity after super.onCreate; this class sets no layout of its
        // own.
        CmsItemActivity.showCmsPage(this, Constants.SLUG_RESPONSIBLE_GAMING, R.string.responsible_gaming);
    }
}
