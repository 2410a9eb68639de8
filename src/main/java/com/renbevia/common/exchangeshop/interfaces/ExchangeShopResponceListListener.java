package com.renbevia.common.exchangeshop.interfaces;

import com.renbevia.common.exchangeshop.dataclass.ExchangeShopItem;

/**
 * Hears the shop's product list; called off the main thread.
 */
public interface ExchangeShopResponceListListener {

    /** The shop has products. */
    void onResponse(ExchangeShopItem items);

    /** The shop has no products, or could not be read. */
    void onEmpty();
}
