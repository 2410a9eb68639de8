package com.renbevia.common.bonuses.presenters;

import androidx.core.util.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

/**
 * Common type of the bonus and promotion screens' presenters: sends their socket commands.
 */
public abstract class BaseBonusesPresenter {

    /**
     * Sends a command; its reply data goes to onData, the text of a failed reply (the socket's
     * message or the backend's result_text) to onError. Both run off the main thread.
     */
    protected void send(String command, JsonObject params, Consumer<JsonElement> onData, Consumer<String> onError) {
        BasePacket packet = new BasePacket(command) {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonElement>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonElement> responsePacket) {
                // The data element goes on unconverted, so each caller turns it into the shape it
                // expects.
                onData.accept(responsePacket.getData());
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                // Error callbacks also run off the main thread, so onError must post any view
                // change itself.
                onError.accept(error.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                // Only the backend's result_text reaches onError, and the rest of the error model
                // is dropped.
                onError.accept(error.getData().getResulText());
            }
        });
    }
}
