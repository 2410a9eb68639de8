package com.renbevia.common.exchangeshop.interfaces;

/**
 * Hears the end of an exchange (points, or points for a product); called off the main thread.
 */
public interface ExchangeShopListener {

    /** 0 when the exchange is done. */
    void onResponse(int eventCode);
}
