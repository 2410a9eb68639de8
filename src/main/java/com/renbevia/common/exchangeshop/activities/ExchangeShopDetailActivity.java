/*
 * Reads the product from the launching Intent and uses it twice: its name becomes the title, and
 * it is handed to a new ExchangeShopDetailFragment.
 */
package com.renbevia.common.exchangeshop.activities;

import androidx.fragment.app.Fragment;

import com.renbevia.common.exchangeshop.dataclass.Products;
import com.renbevia.common.exchangeshop.fragments.ExchangeShopDetailFragment;
import com.renbevia.common.profile.activities.FragmentHostActivity;
import com.renbevia.common.utils.Constants;

/**
 * One product of the shop, given as the Intent's Serializable "Products" extra.
 */
public class ExchangeShopDetailActivity extends FragmentHostActivity {

    @Override
    protected CharSequence title() {
        return products().getName();
    }

    @Override
    protected Fragment newFragment() {
        return ExchangeShopDetailFragment.newInstance(products());
    }

    /**
     * Reads the extra again on each call. The launching Intent must carry a Products under
     * Constants.PRODUCTS.
     */
    private Products products() {
        return (Products) getIntent().getSerializableExtra(Constants.PRODUCTS);
    }
}
