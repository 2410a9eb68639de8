package com.renbevia.common.profile.presenters;

import com.renbevia.common.cashier.model.ResultLoginHistory;
import com.renbevia.common.profile.listeners.SwarmSocketListenerWithParams;
import com.renbevia.common.utils.swarmPacket.LoginHistoryPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Class for request/response for login history
 */
public class LoginHistoryPresenter {
    private SwarmSocketListenerWithParams swarmSocketListenerWithParams;

    /**
     * One packet object is reused for every request; each call overwrites its params before
     * sending.
     */
    private LoginHistoryPacket loginHistoryPacket;

    /**
     * Constructor.
     *
     * @param swarmSocketListenerWithParams The listener for response
     */
    public LoginHistoryPresenter(SwarmSocketListenerWithParams swarmSocketListenerWithParams) {
        this.swarmSocketListenerWithParams = swarmSocketListenerWithParams;
        loginHistoryPacket = new LoginHistoryPacket(LoginHistoryPacket.LoginHistoryCommand.LOGIN_HISTORY_COMMAND);
    }

    /**
     * Call swarm socket and get response data for user login history
     */
    public void getClientLoginHistory(JsonObject loginHistoryCallJson) {
        loginHistoryPacket.setParams(loginHistoryCallJson);
        SwarmSocket.getInstance().send(loginHistoryPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                if (swarmSocketListenerWithParams != null) {
                    // The whole data object is mapped and only its details list is passed on, so a
                    // missing list reaches the listener as null.
                    ResultLoginHistory resultLoginHistory = new Gson().fromJson(response.getData(), ResultLoginHistory.class);
                    swarmSocketListenerWithParams.swarmSuccess(resultLoginHistory.getDetails());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (swarmSocketListenerWithParams != null) {
                    swarmSocketListenerWithParams.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                if (swarmSocketListenerWithParams != null) {
                    swarmSocketListenerWithParams.swarmBackendError(errorModel.getData().getResulText());
                }

            }
        });
    }

    /**
     * Open selected history period
     *
     * @param fromDate The from date for selected period in calendar
     * @param toDate   The to date for selected period in calendar
     */
    public void openSelectedHistory(Calendar fromDate, Calendar toDate) {
        // Does nothing if either end of the period is missing; no error is reported.
        if (fromDate == null || toDate == null) {
            return;
        }
        getClientLoginHistory(getHistoryCallJson(fromDate, toDate));
    }

    /**
     * Return json object for first history and open
     * first data is 00:00:00
     */
    public JsonObject getFirstHistory() {
        final Calendar fromDate = Calendar.getInstance();
        // Adding zero days leaves the date as today; only the time fields below move it to
        // midnight.
        fromDate.add(Calendar.DATE, 0);
        fromDate.set(Calendar.HOUR_OF_DAY, 0);
        fromDate.set(Calendar.MINUTE, 0);
        fromDate.set(Calendar.SECOND, 0);
        // The range runs from today's midnight to now, in the device's default time zone.
        // Milliseconds are not cleared, so the start may be up to 999 ms past midnight.
        return getHistoryCallJson(fromDate, Calendar.getInstance());
    }

    /**
     * Get json object for history
     *
     * @param fromDate The from date for selected period in calendar
     * @param toDate   The to date for selected period in calendar
     */
    private JsonObject getHistoryCallJson(Calendar fromDate, Calendar toDate) {
        JsonObject loginHistoryCallJson = new JsonObject();
        // Times are sent in whole seconds: 1700000000123 ms becomes 1700000000.
        loginHistoryCallJson.addProperty("from_date", fromDate.getTimeInMillis() / 1000);
        loginHistoryCallJson.addProperty("to_date", toDate.getTimeInMillis() / 1000);
        // Asks for at most 100 entries per request.
        loginHistoryCallJson.addProperty("count", 100);
        return loginHistoryCallJson;
    }
}
