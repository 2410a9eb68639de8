package com.renbevia.recaptchavalidation;

public interface IValidateRecaptchaWatcher {

    /**
     * The backend accepted the reCAPTCHA token for the session; called on the main thread.
     */
    void onRecaptchaValidated();

    /**
     * Also called on the main thread. The message is the backend's error or an exception's text.
     */
    void onRecapthcaValidationError(String message);
}
