package com.renbevia.common.loyaltypoints.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.loyaltypoints.fragments.LoyaltyPointsFragment;
import com.renbevia.common.profile.activities.BaseActivity;

/**
 * The player's loyalty level and points (the profile's "loyalty_points" link).
 */
public class LoyaltyPointsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(getString(R.string.loyalty_points));
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LoyaltyPointsFragment.newInstance(true))
                    .commit();
        }
    }
}
