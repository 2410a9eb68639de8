/*
 * Loads the exchange-shop catalogue and shows it in a RecyclerView, opening a detail screen when a
 * product is picked. onCreate builds a presenter with the configured language, along with the
 * adapter. Once the view exists, the recycler is set up and the list is requested. The response is
 * handed to the adapter on the main thread, and the adapter calls back into onClick with the
 * chosen product.
 */
package com.renbevia.common.exchangeshop.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.activities.ExchangeShopActivity;
import com.renbevia.common.exchangeshop.activities.ExchangeShopDetailActivity;
import com.renbevia.common.exchangeshop.adapters.ExchangeShopAdapter;
import com.renbevia.common.exchangeshop.dataclass.ExchangeShopItem;
import com.renbevia.common.exchangeshop.dataclass.Products;
import com.renbevia.common.exchangeshop.interfaces.ExchangeShopResponceListListener;
import com.renbevia.common.exchangeshop.interfaces.OnExchangeClickListener;
import com.renbevia.common.exchangeshop.presenter.ExchangeShopPresenter;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.Constants;

public class ExchangeShopFragmentList extends Fragment implements ExchangeShopResponceListListener, OnExchangeClickListener {
    private static final String BACKGROUND = "background";
    private RecyclerView exchangeSHopRecycler;
    private ExchangeShopPresenter presenter;
    private ExchangeShopAdapter adapter;
    private ExchangeShopActivity activity;

    public static ExchangeShopFragmentList newInstance(boolean isBackgroundImage) {

        Bundle args = new Bundle();
        args.putBoolean(BACKGROUND, isBackgroundImage);
        ExchangeShopFragmentList fragment = new ExchangeShopFragmentList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ExchangeShopPresenter(ConfigurationUtils.getInstance().getLanguage(), this);
        adapter = new ExchangeShopAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an ExchangeShopActivity; it is used to run list updates on the main
        // thread.
        activity = (ExchangeShopActivity) context;
    }

    private void initView(View view) {
        exchangeSHopRecycler = view.findViewById(R.id.exchange_shop_list);

        // The recycler gets its adapter before the request is made, so a reply can be shown
        // whenever it arrives.
        initRecycler();
        // The site id comes from a string resource; the second argument is passed as it stands.
        presenter.getExchangeShopList(this.getString(R.string.site_id), "AM");

    }

    private void initRecycler() {
        exchangeSHopRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        exchangeSHopRecycler.setAdapter(adapter);
    }

    @Override
    public void onResponse(ExchangeShopItem items) {
        // Replaces the adapter's whole list with the response's products; runOnUiThread keeps the
        // notify on the main thread.
        activity.runOnUiThread(() -> adapter.initList(items.getProducts()));
    }

    /**
     * An empty result leaves the list as it was.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void onClick(Products products) {
        // The product goes as an extra under Constants.PRODUCTS, the key the detail fragment uses
        // for its argument.
        Intent intent = new Intent(getActivity(), ExchangeShopDetailActivity.class);
        intent.putExtra(Constants.PRODUCTS, products);
        startActivity(intent);
    }
}
