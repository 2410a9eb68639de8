package com.renbevia.common.registration.listener;

/**
 * Outcome of a reset-password request; callbacks may arrive off the main thread.
 */
public interface ResetPasswordListener {

    void showError(String error);

    void passwordResetSuccessful();
}
