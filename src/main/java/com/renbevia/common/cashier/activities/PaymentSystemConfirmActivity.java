package com.renbevia.common.cashier.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.common.R;
import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.utils.ViewUtils;

/**
 * Shows the payment service's page (the "iframe" url of the PaymentSystemConfirmModel given as
 * "paymentSystemConfirmItem"). The page ends by going to the return url with "status=..." in it:
 * that url comes back in {@link #RETURN_DATA} with result {@link #RESULT_CODE}.
 */
public class PaymentSystemConfirmActivity extends BaseCashierActivity {

    /** Request code of this screen, and its result code once the page has ended. */
    public static final int RESULT_CODE = 101;
    public static final String RETURN_DATA = "returnData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_system_confirm_usercommon);
        configureBackground();

        ViewUtils.setUpToolbar(this, getString(R.string.payment));

        // The extra must be present. getParcelableExtra returns null otherwise, and the loadUrl
        // line throws.
        PaymentSystemConfirmModel model = getIntent().getParcelableExtra("paymentSystemConfirmItem");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Urls without "status=" load in the web view as usual. The first url with it ends
                // the screen.
                if (!url.contains("status=")) {
                    return false;
                }
                // The whole url goes back, so the caller reads the status from it.
                setResult(RESULT_CODE, new Intent().putExtra(RETURN_DATA, url));
                finish();
                return true;
            }
        });
        webView.loadUrl(model.getPaymentSystemConfirmItem().getUrl());
    }
}
