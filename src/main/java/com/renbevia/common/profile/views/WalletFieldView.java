/*
 * Inflates the wallet row layout into itself once, in the constructor, and keeps its amount and
 * currency text views. The two setters only replace the text of those views, so they can be called
 * in any order and as often as needed.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.TextView;

import com.renbevia.common.R;

/**
 * A profile item showing the wallet: its balance and currency.
 */
public class WalletFieldView extends BaseView {

    private final TextView amount;
    private final TextView currency;

    public WalletFieldView(Context context) {
        super(context);
        inflate(context, R.layout.wallet_field_view_usercommon, this);
        amount = findViewById(R.id.txt_amount);
        currency = findViewById(R.id.txt_currency);
    }

    public void setAmount(String value) {
        amount.setText(value);
    }

    public void setCurrency(String value) {
        currency.setText(value);
    }
}
