/*
 * Supplies FragmentHostActivity with the exchange-shop title and a new ExchangeShopFragmentList,
 * created with true, as the content shown under it.
 */
package com.renbevia.common.exchangeshop.activities;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.fragments.ExchangeShopFragmentList;
import com.renbevia.common.profile.activities.FragmentHostActivity;

/**
 * The products the player can buy with loyalty points.
 */
public class ExchangeShopActivity extends FragmentHostActivity {

    @Override
    protected CharSequence title() {
        return getString(R.string.exchange_shop);
    }

    @Override
    protected Fragment newFragment() {
        return ExchangeShopFragmentList.newInstance(true);
    }
}
