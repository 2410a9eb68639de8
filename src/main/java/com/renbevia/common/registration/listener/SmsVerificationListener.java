package com.renbevia.common.registration.listener;

/**
 * The SMS code request of RegistrationPresenter; callbacks may arrive off the main thread.
 */
public interface SmsVerificationListener {

    void onSendSmsForVerificationSuccess();

    /**
     * The code was asked for before a user name was entered.
     */
    void onUserNameIsEmpty();

    /**
     * Gets the swarm error's message or the backend's result text.
     */
    void onSendSmsForVerificationFailure(String message);
}
