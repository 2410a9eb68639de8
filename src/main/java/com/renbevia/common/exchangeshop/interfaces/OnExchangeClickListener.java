package com.renbevia.common.exchangeshop.interfaces;

import com.renbevia.common.exchangeshop.dataclass.Products;

/**
 * Told which product's button the player tapped in the shop list.
 */
public interface OnExchangeClickListener {

    /**
     * Receives the tapped product itself, not its position in the list.
     */
    void onClick(Products products);
}
