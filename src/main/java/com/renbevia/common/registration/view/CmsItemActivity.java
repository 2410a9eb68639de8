package com.renbevia.common.registration.view;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.AboutAsActivity;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.request.CMSModelRequest;

/**
 * The CMS document a consent check box links to, in the layout of {@link AboutAsActivity}. The
 * "fieldDataType" extra names it by its field type code: 7 terms and conditions, 8 privacy policy,
 * 21 KYC, 22 cookie policy.
 */
public class CmsItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and goes through the same conversion as any other code.
        switch (ConvertJsonToFieldDataType.convertFieldDataType(getIntent().getIntExtra("fieldDataType", 0))) {
            case TERMS_AND_CONDITION:
                showCmsPage(this, Constants.SLUG_GENERAL_TERMS_AND_CONDITIONS, R.string.terms_and_conditions);
                break;
            case PRIVACY_POLICY:
                showCmsPage(this, Constants.SLUG_PRIVACY_POLICY, R.string.privacy_policy);
                break;
            case KYC:
                showCmsPage(this, Constants.SLUG_KYC, R.string.kyc_policy);
                break;
            case COOKIE_POLICY:
                showCmsPage(this, Constants.SLUG_COOKIE_POLICY, R.string.cookie_policy);
                break;
            default:
                // No document for other types: nothing to show.
                finish();
        }
    }

    /**
     * Shows the CMS page of the slug in the given screen, as {@link AboutAsActivity} shows "about-us".
     */
    public static void showCmsPage(BaseActivity activity, String slug, int title) {
        // Replaces the given screen's whole content with the CMS layout. The loader, text and
        // toolbar below are looked up in that layout, so this must come first.
        activity.setContentView(R.layout.cms_content_layout_usercommon);
        activity.configureBackground();
        activity.setLoader(activity.findViewById(R.id.loader_lay));
        TextView infoText = activity.findViewById(R.id.txt_info);
        // Makes the links in the HTML content clickable.
        infoText.setMovementMethod(new LinkMovementMethod());
        ViewUtils.setUpToolbar(activity, activity.getString(title));

        CMSModelRequest request = new CMSModelRequest(activity.getSwarmLocale(), new CMSModelResponseListener() {
            @Override
            public void onResponse(CMSItem cmsItem) {
                infoText.setText(Html.fromHtml(cmsItem.getPage().getContent()));
                activity.stopLoader();
            }

            @Override
            public void onError(String errorString) {
                // On error the loader stops and the text stays empty; no message is shown.
                activity.stopLoader();
            }
        });
        // The loader is started before the request, so the stopLoader in either callback always
        // follows it.
        activity.startLoader();
        request.getCMSModel(slug, true);
    }
}
