package com.renbevia.common.exchangeshop.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.fragments.ExchangeFragment;
import com.renbevia.common.profile.activities.BaseActivity;

/**
 * Turns loyalty points into bonus money.
 */
public class ExchangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.exchange_points));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ExchangeFragment.newInstance())
                    .commit();
        }
    }
}
