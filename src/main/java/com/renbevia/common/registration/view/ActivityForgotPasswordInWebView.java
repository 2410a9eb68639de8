package com.renbevia.common.registration.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.ConfigUtils;

/**
 * Opens the main config's forgotPasswordWebUrl in a WebView; the pages it links to stay in it.
 */
public class ActivityForgotPasswordInWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_web_view_usercommon);

        // The back button behaves like the system back key.
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        TextView title = findViewById(R.id.page_title);
        title.setText(getString(R.string.reset_password));

        WebView webView = findViewById(R.id.web_view);
        // The reset page is a web form; it needs scripts to submit.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The URL is read from the main config each time the screen opens.
        webView.loadUrl(ConfigUtils.getInstance().getMainJson().optString("forgotPasswordWebUrl"));
    }
}
