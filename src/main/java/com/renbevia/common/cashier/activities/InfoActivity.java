package com.renbevia.common.cashier.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.ViewUtils;

/**
 * Shows the text given in {@link #INFO_TEXT} under the title given in {@link #PAGE_TITLE}, in the
 * layout of the CMS pages.
 */
public class InfoActivity extends BaseActivity {

    /**
     * Both extras must be Strings, since they are read with getStringExtra.
     */
    public static final String INFO_TEXT = "info_text";
    public static final String PAGE_TITLE = "page_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_content_layout_usercommon);
        configureBackground();
        // getStringExtra gives null for a missing extra, so the title or the text is then null.
        ViewUtils.setUpToolbar(this, getIntent().getStringExtra(PAGE_TITLE));

        TextView infoText = findViewById(R.id.txt_info);
        infoText.setText(getIntent().getStringExtra(INFO_TEXT));
    }
}
