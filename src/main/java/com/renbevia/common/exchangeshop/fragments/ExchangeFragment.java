/*
 * Lets the user turn a typed number of loyalty points into an exchange request. The text field
 * enables the button only for amounts from 1000 to 100000. A click then compares the amount with
 * the balance held in UserInformation and either asks ExchangeShopPresenter to exchange or shows
 * an error dialog. The presenter reports back through onResponse, which shows a success dialog on
 * the main thread.
 */
package com.renbevia.common.exchangeshop.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.activities.ExchangeActivity;
import com.renbevia.common.exchangeshop.interfaces.ExchangeShopListener;
import com.renbevia.common.exchangeshop.presenter.ExchangeShopPresenter;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;

public class ExchangeFragment extends BetCoBaseFragment implements ExchangeShopListener, View.OnClickListener {

    private ExchangeShopPresenter presenter;
    private EditText exchangeBonusEdt;
    private Button exchangeBtn;
    private ExchangeActivity activity;

    public static ExchangeFragment newInstance() {

        Bundle args = new Bundle();

        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets this fragment as its listener, so its result arrives in onResponse.
        presenter = new ExchangeShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an ExchangeActivity, or this cast throws ClassCastException; the
        // reference is used to post the success dialog.
        activity = (ExchangeActivity) context;
    }

    private void initView(View view) {
        exchangeBonusEdt = view.findViewById(R.id.exchange_edt);
        exchangeBtn = view.findViewById(R.id.exchange_btn);
        exchangeBtn.setOnClickListener(this);
        exchangeBonusEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each edit. Example: "999" and "100001" keep the button disabled, "1000"
                // enables it, and clearing the field disables it; the text must parse as a long.
                if (!exchangeBonusEdt.getText().toString().isEmpty()) {
                    if (Long.parseLong(exchangeBonusEdt.getText().toString()) >= 1000 && Long.parseLong(exchangeBonusEdt.getText().toString()) <= 100000) {
                        exchangeBtn.setEnabled(true);

                    } else {
                        exchangeBtn.setEnabled(false);

                    }
                } else {
                    exchangeBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }


    @Override
    public void onResponse(int eventCode) {
        // Only event code 0 gets a reaction; runOnUiThread runs the dialog at once on the main
        // thread or posts it there from any other thread.
        if (eventCode == 0) {
            activity.runOnUiThread(() ->
                    DialogUtils.showLoyaltyInfoDialog(getActivity(), getResources().getString(R.string.point_exchange_successful), null)
            );

        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exchange_btn) {
            // The field holds 1000 to 100000 whenever the button is enabled, so Integer.parseInt
            // fits. Example: with 1500 points, requesting 2000 shows the not-enough-points dialog
            // and sends nothing.
            if (UserInformation.getInstance().getUserInformationJson().get("loyalty_point").getAsInt() >= Integer.parseInt(exchangeBonusEdt.getText().toString())) {
                presenter.exchangePoint(exchangeBonusEdt.getText().toString());
            } else {
                DialogUtils.showErrorDialog(getActivity(), getResources().getString(R.string.dont_have_point));

            }
        }
    }
}
