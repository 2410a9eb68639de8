package com.renbevia.common.exchangeshop.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.fragments.ExchangeShopFragmentList;
import com.renbevia.common.profile.activities.BaseActivity;

/**
 * The products the player can buy with loyalty points.
 */
public class ExchangeShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.exchange_shop));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ExchangeShopFragmentList.newInstance(true))
                    .commit();
        }
    }
}
