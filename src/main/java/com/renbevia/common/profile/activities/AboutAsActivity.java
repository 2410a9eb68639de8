/*
 * Shows the About Us page. It sets the layout and background and wires the toolbar title and back
 * button. It then requests CMS content for the current locale under the about-us slug and renders
 * its HTML into a text view. initView must run before the request, because the callback writes to
 * the text view and the loader that initView stores. The loader is stopped on both success and
 * error.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.request.CMSModelRequest;

public class AboutAsActivity extends BaseActivity {

    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_content_layout_usercommon);
        configureBackground();
        // Must precede the request below, since the response handler uses infoText and the loader
        // set in initView.
        initView();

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
        request.getCMSModel(Constants.SLUG_ABOUT_US, true);
    }

    private void initView() {
        setLoader(findViewById(R.id.loader_lay));
        infoText = findViewById(R.id.txt_info);
        // Lets links inside the rendered HTML respond to taps.
        infoText.setMovementMethod(new LinkMovementMethod());

        View titleView = findViewById(R.id.main_toolbar);

        TextView titleTxt = titleView.findViewById(R.id.page_title);
        titleTxt.setText(getString(R.string.about_us));

        ImageView backBtn = titleView.findViewById(R.id.back_button);

        backBtn.setOnClickListener(v->onBackPressed());
    }
}
