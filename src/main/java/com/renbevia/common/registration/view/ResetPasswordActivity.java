/*
 * Shows the reset-password screen: a full-screen page with tabs, where each tab holds a reset form
 * built by ResetPasswordPagerAdapter, plus a back button and an info button. System UI is hidden
 * at creation and again each time the window regains focus. The info button opens InfoActivity
 * with the reset-password help text and an info title.
 */
package com.renbevia.common.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.InfoActivity;
import com.renbevia.common.profile.activities.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class ResetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUI();
        setContentView(R.layout.activity_reset_password_usercommon);
        configureBackground();

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        TextView title = findViewById(R.id.page_title);
        title.setText(getResources().getString(R.string.reset_password));

        TabLayout tabLayout = findViewById(R.id.tab_layout_reset_pass);
        ViewPager viewPagerResetPassword = findViewById(R.id.view_pager_reset_pass);
        // The adapter decides how many tabs exist (e-mail only, or e-mail and SMS) from the app
        // config.
        ResetPasswordPagerAdapter adapter = new ResetPasswordPagerAdapter(this, getSupportFragmentManager());
        viewPagerResetPassword.setAdapter(adapter);

        // One tab is made for each page the adapter reports, and each tab is labelled with that
        // page's getPageTitle.
        tabLayout.setupWithViewPager(viewPagerResetPassword);

        findViewById(R.id.btn_info).setOnClickListener(v -> openInfoPage());
    }

    private void openInfoPage() {
        Intent intent = new Intent(this, InfoActivity.class);
        // Both extras are resolved to text here from string resources, so InfoActivity gets
        // display text rather than resource ids.
        intent.putExtra(InfoActivity.INFO_TEXT, getResources().getString(R.string.reset_password_info_key));
        intent.putExtra(InfoActivity.PAGE_TITLE, getResources().getString(R.string.info_key));
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window can lose focus to a dialog or to another activity, and the system bars can
        // come back while it does, so they are hidden again when focus returns; losing focus does
        // nothing.
        if (hasFocus) {
            hideSystemUI();
        }
    }
}
