package com.renbevia.common.exchangeshop.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.dataclass.Products;
import com.renbevia.common.exchangeshop.fragments.ExchangeShopDetailFragment;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.Constants;

/**
 * One product of the shop, given as the Intent's Serializable "Products" extra.
 */
public class ExchangeShopDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_usercommon);
        configureBackground();
        Products products = (Products) getIntent().getSerializableExtra(Constants.PRODUCTS);

        View titleView = findViewById(R.id.main_toolbar);
        ((TextView) titleView.findViewById(R.id.page_title)).setText(products.getName());
        titleView.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ExchangeShopDetailFragment.newInstance(products))
                    .commit();
        }
    }
}
