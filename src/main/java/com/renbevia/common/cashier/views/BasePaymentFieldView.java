package com.renbevia.common.cashier.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.cashier.model.PaymentSystemField;

/**
 * One field of a payment form, built from its PaymentSystemField by {@link #createView()}; its
 * tag is the field's key.
 */
public abstract class BasePaymentFieldView extends LinearLayout {

    /**
     * Null until setField is called. Set it before createView, which builds the view from it.
     */
    protected PaymentSystemField field;

    public BasePaymentFieldView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setField(PaymentSystemField field) {
        this.field = field;
    }

    /**
     * Lays the field across the form; subclasses add their views, then call this.
     */
    public void createView() {
        // Replaces any layout params set earlier: full width, and height follows the content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The value sent for the field's key.
     */
    public abstract String getInputText();
}
