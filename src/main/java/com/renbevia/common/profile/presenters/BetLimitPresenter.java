/*
 * Sends sport bet limit requests over the shared SwarmSocket and routes each reply to one of the
 * two listeners given at construction. getUserBetLimits parses the reply's details into a
 * BetLimit, while setUserBetLimits only reports success or an error text. A socket error and a
 * backend error both become a single string on the matching listener's error method.
 */
package com.renbevia.common.profile.presenters;

import com.renbevia.common.cashier.model.BetLimit;
import com.renbevia.common.profile.listeners.BetLimitListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.utils.swarmPacket.GetDepositLimitPacket;
import com.renbevia.common.utils.swarmPacket.SetBetLimitPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Gets and sets the player's sport bet limits: a get answers the BetLimitListener, a set the
 * SwarmSocketListener.
 */
public class BetLimitPresenter {
    private final BetLimitListener betLimitListener;
    private final SwarmSocketListener swarmSocketListener;

    public BetLimitPresenter(BetLimitListener betLimitListener, SwarmSocketListener swarmSocketListener) {
        this.betLimitListener = betLimitListener;
        this.swarmSocketListener = swarmSocketListener;
    }

    public void getUserBetLimits() {
        JsonObject params = new JsonObject();
        // The type of sport selects the sport limits. The request goes in a GetDepositLimitPacket
        // that carries that type.
        params.addProperty("type", "sport");
        GetDepositLimitPacket packet = new GetDepositLimitPacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // Only the "details" object is mapped onto BetLimit, with a new Gson each time. A
                // reply without details gives a null element, which Gson maps to null.
                betLimitListener.onSwarmSuccess(new Gson().fromJson(response.getData().get("details"), BetLimit.class));
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                betLimitListener.onSwarmBackendError(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                // A backend error gives the data's result text, while a socket error gives the
                // packet message, and both reach the same error method.
                betLimitListener.onSwarmBackendError(errorModel.getData().getResulText());
            }
        });
    }

    /**
     * Sets all four limits at once; 0 removes that limit.
     */
    public void setUserBetLimits(double daily, double weekly, double monthly, double single) {
        JsonObject params = new JsonObject();
        // Each limit goes as a JSON number under its own sport_max key, so a call of 50, 0, 0, 10
        // sends 50 daily, 10 for a single bet and 0 for weekly and monthly.
        params.addProperty("sport_max_daily_bet", daily);
        params.addProperty("sport_max_weekly_bet", weekly);
        params.addProperty("sport_max_monthly_bet", monthly);
        params.addProperty("sport_max_single_bet", single);
        SetBetLimitPacket packet = new SetBetLimitPacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // The reply's data is not read, so any reply that reaches publishEvent counts as
                // success.
                swarmSocketListener.swarmSuccess();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                swarmSocketListener.swarmBackendError(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                swarmSocketListener.swarmBackendError(errorModel.getData().getResulText());
            }
        });
    }
}
