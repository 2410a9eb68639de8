package com.renbevia.common.cashier.interfaces;

/**
 * A screen that paints its background as the main config asks.
 */
public interface IConfigureBackground {

    /**
     * Called in onCreate right after setContentView, so the layout's views already exist.
     */
    void configureBackground();
}
