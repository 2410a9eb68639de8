/*
 * Supplies FragmentHostActivity with two things through its hooks: the exchange-points title from
 * resources and a new ExchangeFragment as the screen's content.
 */
package com.renbevia.common.exchangeshop.activities;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.fragments.ExchangeFragment;
import com.renbevia.common.profile.activities.FragmentHostActivity;

/**
 * Turns loyalty points into bonus money.
 */
public class ExchangeActivity extends FragmentHostActivity {

    @Override
    protected CharSequence title() {
        return getString(R.string.exchange_points);
    }

    @Override
    protected Fragment newFragment() {
        return ExchangeFragment.newInstance();
    }
}
