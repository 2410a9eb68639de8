package com.renbevia.common.registration.listener;

import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;
import com.google.gson.JsonObject;

/**
 * Registration through RegistrationPresenter; callbacks may arrive off the main thread.
 */
public interface RegistrationDoneListener {

    /**
     * Called right after onRegistrationSuccessListener, with the backend's response data, if the
     * listener is set when the answer arrives.
     */
    void registrationDoneListener(RegistrationResponse registrationResponse);

    /**
     * The registration request has been sent.
     */
    void onRequestSendListener();

    /**
     * The backend accepted the registration; the object holds the user data that was sent.
     */
    void onRegistrationSuccessListener(JsonObject jsonObject);
}
