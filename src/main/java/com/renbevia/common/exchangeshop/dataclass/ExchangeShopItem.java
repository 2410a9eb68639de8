package com.renbevia.common.exchangeshop.dataclass;

import java.util.List;

/**
 * The shop's catalogue as the backend gives it: {"products": [Products...]}.
 */
public class ExchangeShopItem {

    /**
     * Null, not empty, when the reply has no "products" key.
     */
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }
}
