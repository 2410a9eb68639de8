/*
 * Sends the exchange shop's requests over the shared SwarmSocket. Each instance serves one
 * purpose, chosen by its constructor. The ExchangeShopListener constructor is for exchangePoint
 * and exchangeShop, which share send(). The language and list-listener constructor is for
 * getExchangeShopList. Each constructor leaves the other purpose's listener null, so a caller uses
 * the matching constructor. No callback is moved to the main thread, so listeners must switch
 * threads themselves before touching views.
 */
package com.renbevia.common.exchangeshop.presenter;

import android.util.Log;

import com.google.gson.JsonObject;
import com.renbevia.common.exchangeshop.dataclass.ExchangeShopItem;
import com.renbevia.common.exchangeshop.interfaces.ExchangeShopListener;
import com.renbevia.common.exchangeshop.interfaces.ExchangeShopResponceListListener;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

/**
 * The exchange shop's backend calls: turning loyalty points into bonus money
 * ("exchange_loyalty_points"), the shop's products ("get_shop_products") and buying a product with
 * points ("buy_shop_product"). The player's new points arrive with the subscribed profile.
 */
public class ExchangeShopPresenter {

    private static final String TAG = "ExchangeShopPresenter";

    /**
     * Set only by the first constructor; send() uses it.
     */
    private ExchangeShopListener listener;
    /**
     * Set only by the second constructor; getExchangeShopList uses it.
     */
    private ExchangeShopResponceListListener listListener;
    /**
     * Null with the first constructor, which never sends it.
     */
    private String language;

    public ExchangeShopPresenter(ExchangeShopListener listener) {
        this.listener = listener;
    }

    public ExchangeShopPresenter(String language, ExchangeShopResponceListListener listListener) {
        this.language = language;
        this.listListener = listListener;
    }

    public void exchangePoint(String points) {
        JsonObject params = new JsonObject();
        // Parsing happens before anything is sent. For example, "1500" becomes 1500, while an
        // empty or non-numeric string throws NumberFormatException to the caller.
        params.addProperty("points", Long.parseLong(points));
        send("exchange_loyalty_points", params);
    }

    public void exchangeShop(int productId) {
        JsonObject params = new JsonObject();
        params.addProperty("product_id", productId);
        send("buy_shop_product", params);
    }

    /**
     * @param siteId  the partner's site id
     * @param country the country code the products are offered in
     */
    public void getExchangeShopList(String siteId, String country) {
        JsonObject params = new JsonObject();
        // Sent as a JSON string, in the form the caller passes it.
        params.addProperty("site_id", siteId);
        params.addProperty("country", country);
        params.addProperty("language", language);
        BasePacket packet = new BasePacket("get_shop_products") {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<ExchangeShopItem>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<ExchangeShopItem> responsePacket) {
                // Both the list being present and it being empty go through this check; an empty
                // list goes to onEmpty.
                if (responsePacket.getData().getProducts().isEmpty()) {
                    listListener.onEmpty();
                } else {
                    listListener.onResponse(responsePacket.getData());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // Socket and backend errors both end in onEmpty, so the list screen treats a
                // failure as a shop with nothing to show.
                Log.d(TAG, "products: " + defaultErrorPacket.getMessage());
                listListener.onEmpty();
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                Log.d(TAG, "products: " + backendErrorModel.getData().getResulText());
                listListener.onEmpty();
            }
        });
    }

    /** A refused exchange is only logged: the screens react to success alone. */
    private void send(String command, JsonObject params) {
        BasePacket packet = new BasePacket(command) {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // The packet's code reaches the listener unchanged, and 0 marks a completed
                // exchange.
                listener.onResponse(responsePacket.getCode());
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // The listener is never called for a failed exchange.
                Log.d(TAG, command + ": " + defaultErrorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                Log.d(TAG, command + ": " + backendErrorModel.getData().getResulText());
            }
        });
    }
}
