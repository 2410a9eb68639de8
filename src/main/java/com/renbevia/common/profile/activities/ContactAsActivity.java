package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.request.CMSModelRequest;
import com.renbevia.common.views.LoaderView;

/**
 * Static page showing the "contact-us" CMS content for the socket locale, in the layout of
 * {@link AboutAsActivity}.
 */
public class ContactAsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_content_layout_usercommon);
        configureBackground();
        setLoader((LoaderView) findViewById(R.id.loader_lay));
        TextView infoText = findViewById(R.id.txt_info);
        infoText.setMovementMethod(new LinkMovementMethod());

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.contact_us));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        CMSModelRequest request = new CMSModelRequest(getSwarmLocale(), new CMSModelResponseListener() {
            @Override
            public void onResponse(CMSItem cmsItem) {
                infoText.setText(Html.fromHtml(cmsItem.getPage().getContent()));
                stopLoader();
            }

            @Override
            public void onError(String errorString) {
                stopLoader();
            }
        });
        startLoader();
        request.getCMSModel(Constants.SLUG_CONTACT_US, true);
    }
}
