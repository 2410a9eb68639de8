/*
 * The two public methods each pick a command and a parameter key, email or phone, and hand the
 * typed value to sendReset. It rejects a blank value locally with a resource string, otherwise
 * builds the packet and sends it through the shared SwarmSocket instance. Each outcome of the send
 * reaches the listener once: success, a socket-level error message, or a backend error text.
 */
package com.renbevia.common.registration.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.ResetPasswordListener;
import com.renbevia.common.utils.swarmPacket.ResetPasswordPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

/**
 * Sends a reset-password request for the address the player typed and tells the listener how it
 * went; on failure the listener gets the backend's own message.
 */
public class ResetPasswordPresenter {

    private final ResetPasswordListener listener;
    private final Context context;

    public ResetPasswordPresenter(ResetPasswordListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void resetPasswordVieEmail(String email) {
        sendReset(ResetPasswordPacket.ResetCommand.VIA_EMAIL, "email", email);
    }

    public void resetPasswordViaSms(String phone) {
        sendReset(ResetPasswordPacket.ResetCommand.VIA_SMS, "phone", phone);
    }

    /**
     * The value must not be null, since it is trimmed before the blank check; whitespace-only
     * input counts as empty.
     */
    private void sendReset(ResetPasswordPacket.ResetCommand command, String key, String value) {
        // Nothing to send for an empty field; the player is told to fill it in.
        if (TextUtils.isEmpty(value.trim())) {
            listener.showError(context.getString(R.string.reset_password_empty_field));
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty(key, value.trim());
        ResetPasswordPacket packet = new ResetPasswordPacket(command);
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // The response body is not read; any reply on this path counts as success.
                listener.passwordResetSuccessful();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                listener.showError(error.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                String details = error.getData().getDetails();
                // Details win when present; an empty or null details string falls back to the
                // result text.
                listener.showError(TextUtils.isEmpty(details) ? error.getData().getResulText() : details);
            }
        });
    }
}
