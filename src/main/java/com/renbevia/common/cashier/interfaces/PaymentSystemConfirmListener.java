package com.renbevia.common.cashier.interfaces;

import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;

/**
 * Hears the payment service's reply to sent payment fields, on the main thread.
 */
public interface PaymentSystemConfirmListener {

    /**
     * Gets the whole reply, and its status decides whether its data holds a next step.
     */
    void onResponse(PaymentSystemConfirmModel paymentSystemConfirmModel);
}
