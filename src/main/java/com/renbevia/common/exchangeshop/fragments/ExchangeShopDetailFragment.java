/*
 * Shows one exchange-shop product and lets the user claim it for points. The product travels as a
 * Serializable argument set by newInstance and read back in onCreate. initView then fills the
 * screen from it and uses the user's loyalty_point balance to decide whether the terms and a
 * checkbox or a not-enough-balance notice appear. The claim button starts disabled and only
 * ticking the checkbox enables it. A click sends the product id to ExchangeShopPresenter, whose
 * result comes back through onResponse.
 */
package com.renbevia.common.exchangeshop.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.activities.ExchangeShopDetailActivity;
import com.renbevia.common.exchangeshop.dataclass.Products;
import com.renbevia.common.exchangeshop.interfaces.ExchangeShopListener;
import com.renbevia.common.exchangeshop.presenter.ExchangeShopPresenter;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.renbevia.common.utils.Constants;

public class ExchangeShopDetailFragment extends BetCoBaseFragment implements View.OnClickListener, ExchangeShopListener {
    private ExchangeShopDetailActivity activity;
    private TextView exchangeShopTitle, exchangeShopPrice, exchangeShopAdditionalInfo, notBalance, termsConditions;
    private CheckBox termsCheckBox;
    private Button exchangeBtn;
    private ImageView exchangeShopImg;
    private Products products;
    private ExchangeShopPresenter presenter;

    /**
     * The product is stored under Constants.PRODUCTS, the same key onCreate reads; a fragment
     * built without this factory has no product, and initView throws NullPointerException when it
     * reads the price.
     */
    public static ExchangeShopDetailFragment newInstance(Products products) {

        Bundle args = new Bundle();
        args.putSerializable(Constants.PRODUCTS, products);
        ExchangeShopDetailFragment fragment = new ExchangeShopDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            products = (Products) getArguments().getSerializable(Constants.PRODUCTS);
        }
        presenter = new ExchangeShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_shop_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an ExchangeShopDetailActivity, or this cast throws ClassCastException.
        activity = (ExchangeShopDetailActivity) context;
    }

    private void initView(View view) {
        exchangeShopTitle = view.findViewById(R.id.exchange_shop_detail_title);
        exchangeShopPrice = view.findViewById(R.id.exchange_shop_detail_point);
        exchangeShopAdditionalInfo = view.findViewById(R.id.exchange_shop_detail_info);
        exchangeShopImg = view.findViewById(R.id.exchange_shop_detail_img);
        notBalance = view.findViewById(R.id.exchange_shop_not_balance);
        termsConditions = view.findViewById(R.id.exchange_shop_detail_terms);
        termsCheckBox = view.findViewById(R.id.exchange_shop_detail_cb);
        exchangeBtn = view.findViewById(R.id.exchange_shop__detail_get_btn);
        exchangeBtn.setOnClickListener(this);
        // Example: with 800 points and a price of 500, the terms and checkbox show. With 300
        // points the notice shows instead, and since the checkbox is then invisible, the user
        // cannot enable the button. Both branches leave the button disabled at first.
        if (UserInformation.getInstance().getUserInformationJson().get("loyalty_point").getAsInt() >= products.getPrice()) {
            notBalance.setVisibility(View.INVISIBLE);
            termsConditions.setVisibility(View.VISIBLE);
            termsCheckBox.setVisibility(View.VISIBLE);
            exchangeBtn.setEnabled(false);
        } else {
            notBalance.setVisibility(View.VISIBLE);
            termsConditions.setVisibility(View.INVISIBLE);
            termsCheckBox.setVisibility(View.INVISIBLE);
            exchangeBtn.setEnabled(false);
        }

        exchangeShopTitle.setText(products.getName());
        exchangeShopPrice.setText(products.getPrice() + " Pts");
        exchangeShopAdditionalInfo.setText(products.getDescription());
        // Only the first of the product's images is loaded, so the list must not be empty.
        Glide.with(getContext()).load(products.getImages().get(0).getImage()).into(exchangeShopImg);
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking the box is the only way the button becomes enabled; unticking disables
                // it again.
                if (isChecked) {
                    exchangeBtn.setEnabled(true);

                } else {
                    exchangeBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exchange_shop__detail_get_btn) {
            // Only the id is sent; the balance was checked once in initView, not at click time.
            presenter.exchangeShop(products.getId());
        }
    }

    @Override
    public void onResponse(int eventCode) {
        // Any code other than 0 passes silently; the success dialog is posted to the main thread
        // through the host activity.
        if (eventCode == 0) {
            activity.runOnUiThread(() ->
                    DialogUtils.showLoyaltyInfoDialog(getActivity(), getResources().getString(R.string.point_exchange_successful), null)
            );

        }
    }
}
