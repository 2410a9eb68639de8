/*
 * Sends deposit limit requests over the shared SwarmSocket and reports the results through two
 * listeners: the read goes to the DepositLimitListener, while both setters report to the
 * SwarmSocketListener. Each request builds a packet, fills its params and registers an anonymous
 * callback, and success, swarm errors and backend errors are each forwarded only when the relevant
 * listener is non-null. Backend errors are reduced to the result text of their data and swarm
 * errors to the packet message, so callers receive a single string either way.
 */
package com.renbevia.common.profile.presenters;

import com.renbevia.common.cashier.model.DepositLimit;
import com.renbevia.common.cashier.model.DepositLimitsParam;
import com.renbevia.common.cashier.model.Limits;
import com.renbevia.common.profile.listeners.DepositLimitListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.utils.swarmPacket.GetDepositLimitPacket;
import com.renbevia.common.utils.swarmPacket.SetDepositLimitPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for presenter of DepositLimit
 * Manage requests and responses
 */
public class DepositLimitPresenter {
    /**
     * Receives the parsed limits from getUserDepositLimits and its errors; when null, those
     * responses are dropped.
     */
    private DepositLimitListener depositLimitListener;
    /**
     * Receives the outcome of both setter calls; success carries no data.
     */
    private SwarmSocketListener swarmSocketListener;

    /**
     * Constructor.
     *
     * @param depositLimitListener The listener for send response from API.
     * @param swarmSocketListener  The listener for send response from API.
     */
    public DepositLimitPresenter(DepositLimitListener depositLimitListener, SwarmSocketListener swarmSocketListener) {
        this.depositLimitListener = depositLimitListener;
        this.swarmSocketListener = swarmSocketListener;
    }

    /**
     * Call swarm socket for get user deposit limits.
     */
    public void getUserDepositLimits() {
        // Asks only for limits of type deposit.
        JsonObject params = new JsonObject();
        params.addProperty("type", "deposit");
        GetDepositLimitPacket getDepositLimitPacket = new GetDepositLimitPacket();
        getDepositLimitPacket.setParams(params);
        SwarmSocket.getInstance().send(getDepositLimitPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                if (depositLimitListener != null) {
                    // Only the details member of the response data is mapped onto DepositLimit,
                    // and parsing happens only when a listener exists to receive it.
                    DepositLimit depositLimit = new Gson().fromJson(response.getData().get("details"), DepositLimit.class);
                    depositLimitListener.onSwarmSuccess(depositLimit);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (depositLimitListener != null) {
                    depositLimitListener.onSwarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                if (depositLimitListener != null) {
                    // Backend errors and swarm errors both end in onSwarmBackendError, so the
                    // listener cannot tell them apart.
                    depositLimitListener.onSwarmBackendError(errorModel.getData().getResulText());
                }
            }
        });
    }

    /**
     * Call swarm socket for send user weekly deposit limit.
     */
    public void setUserWeeklyDepositLimit(Integer weeklyDepositLimitAmount) {
        List<Limits> limits = new ArrayList<>();
        // Sends a single limit entry whose type code is 4, the weekly code of setUserDepositLimit.
        limits.add(new Limits(weeklyDepositLimitAmount, 4));

        // Wraps the list as packet params, using the same packet and callback shape as
        // setUserDepositLimit.
        DepositLimitsParam depositLimitsParam = new DepositLimitsParam(limits);
        SetDepositLimitPacket setDepositLimitPacket = new SetDepositLimitPacket();
        setDepositLimitPacket.setParams(depositLimitsParam);

        // Outcomes go to swarmSocketListener, not depositLimitListener, even though this is a
        // deposit limit call.
        SwarmSocket.getInstance().send(setDepositLimitPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                if (swarmSocketListener != null) {
                    // Success is reported without inspecting the response body.
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(errorModel.getData().getResulText());
                }
            }
        });

    }

    /**
     * Call swarm socket for send user deposit limit.
     */
    public void setUserDepositLimit(final Integer maxLimitAmount, final Integer daylyLimitRadioValue, final Integer weeklyDepositLimitAmount) {
        // Three entries in fixed order, each pairing an amount with a type code: maxLimitAmount
        // with 2, daylyLimitRadioValue with 3 and weeklyDepositLimitAmount with 4; the boxed
        // values are not checked for null before sending.
        List<Limits> limits = new ArrayList<>();
        limits.add(new Limits(maxLimitAmount, 2));
        limits.add(new Limits(daylyLimitRadioValue, 3));
        limits.add(new Limits(weeklyDepositLimitAmount, 4));

        DepositLimitsParam depositLimitsParam = new DepositLimitsParam(limits);
        SetDepositLimitPacket setDepositLimitPacket = new SetDepositLimitPacket();
        setDepositLimitPacket.setParams(depositLimitsParam);

        // All three limits travel in one request, so a single success or error callback covers the
        // whole set.
        SwarmSocket.getInstance().send(setDepositLimitPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(errorModel.getData().getResulText());
                }
            }
        });

    }
}
