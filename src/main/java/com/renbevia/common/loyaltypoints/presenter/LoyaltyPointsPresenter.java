/*
 * Sends one get_loyalty_levels request over the shared SwarmSocket for each getLoyaltyPoints call
 * and hands the outcome to the listener given at construction. The reply's data goes to
 * setLoyaltyList as it is. A socket error and a backend error each become a single text passed to
 * filterFail.
 */
package com.renbevia.common.loyaltypoints.presenter;

import com.renbevia.common.loyaltypoints.dataclass.Detail;
import com.renbevia.common.loyaltypoints.interfaces.LoyaltyPointsListener;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.List;

/**
 * Asks the backend for the loyalty levels ("get_loyalty_levels", data [Detail...] in ascending
 * order).
 */
public class LoyaltyPointsPresenter {

    private final LoyaltyPointsListener listener;

    public LoyaltyPointsPresenter(LoyaltyPointsListener listener) {
        this.listener = listener;
    }

    public void getLoyaltyPoints() {
        // The empty braces make an anonymous subclass of BasePacket, and no params are set, so the
        // request carries only its command name.
        BasePacket packet = new BasePacket("get_loyalty_levels") {
        };
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<List<Detail>>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<List<Detail>> responsePacket) {
                listener.setLoyaltyList(responsePacket.getData());
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                listener.filterFail(defaultErrorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                // A backend error carries its text in the data's result text, while a socket error
                // carries it in the message, and both reach the same filterFail.
                listener.filterFail(backendErrorModel.getData().getResulText());
            }
        });
    }
}
