/*
 * Hosts a LoyaltyPointsFragment under a toolbar titled with the loyalty_points string, through the
 * title and newFragment hooks that FragmentHostActivity calls from its onCreate.
 */
package com.renbevia.common.loyaltypoints.activities;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.loyaltypoints.fragments.LoyaltyPointsFragment;
import com.renbevia.common.profile.activities.FragmentHostActivity;

/**
 * The player's loyalty level and points (the profile's "loyalty_points" link).
 */
public class LoyaltyPointsActivity extends FragmentHostActivity {

    @Override
    protected CharSequence title() {
        return getString(R.string.loyalty_points);
    }

    @Override
    protected Fragment newFragment() {
        // This screen keeps the base default of fragmentKeepsState, so this is called only on a
        // first creation, and a recreated screen reuses the restored fragment.
        return LoyaltyPointsFragment.newInstance(true);
    }
}
