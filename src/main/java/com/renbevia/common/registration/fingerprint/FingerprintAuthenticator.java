package com.renbevia.common.registration.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.renbevia.common.R;

/**
 * Asks for the player's fingerprint with Android's fingerprint API, showing a prompt until the
 * sensor answers.
 */
public class FingerprintAuthenticator {

    /** Rejected fingers in a row after which the prompt gives up. */
    private static final int MAX_FAILED_ATTEMPTS = 3;

    private final FingerprintManager fingerprintManager;
    /**
     * Reset by each authenticate. It counts onAuthenticationFailed calls (rejected fingers), not
     * errors.
     */
    private int failedAttempts;
    /**
     * Set by the first finish. After that, later callbacks of the same scan report nothing.
     */
    private boolean finished;

    public interface OnFingerprintAuthenticationListener {
        void onAuthenticated();

        void onAuthenticationErrorCountReached();

        /**
         * The player closed the prompt, or the system cancelled the scan.
         */
        void onAuthenticationCanceled();
    }

    public FingerprintAuthenticator(Context context) {
        // This is null where the service is missing. Check isFingerprintEnabled before
        // authenticate, which uses the manager unchecked.
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * True when the device has a fingerprint sensor and at least one enrolled finger.
     */
    public boolean isFingerprintEnabled() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Shows the prompt and starts a scan; the listener hears exactly one outcome and the prompt
     * closes with it.
     */
    public void authenticate(FragmentActivity activity, OnFingerprintAuthenticationListener listener) {
        // A new signal is made per call, because a cancelled signal stays cancelled and cannot
        // start another scan.
        CancellationSignal cancellationSignal = new CancellationSignal();
        failedAttempts = 0;
        finished = false;
        // The dialog must be built on the UI thread. The counters above are reset on the calling
        // thread before this runs.
        activity.runOnUiThread(() -> {
            AlertDialog prompt = new AlertDialog.Builder(activity)
                    .setTitle(R.string.fingerprint_title)
                    .setMessage(R.string.fingerprint_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.fingerprint_cancel, (dialog, which) -> {
                        // The button closes the dialog itself, so only the scan is cancelled. The
                        // cancel error that follows then finds finished set.
                        finish(null, cancellationSignal);
                        listener.onAuthenticationCanceled();
                    })
                    .show();
            // With no crypto object, the scan only checks the finger and unlocks no key.
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Nothing to cancel, because a successful scan has already ended.
                    if (finish(prompt, null)) {
                        listener.onAuthenticated();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    failedAttempts++;
                    // The limit is checked with == and guarded by finish. For example, with 3 the
                    // first two rejections keep the prompt open, and the third closes it and
                    // cancels the scan.
                    if (failedAttempts == MAX_FAILED_ATTEMPTS && finish(prompt, cancellationSignal)) {
                        listener.onAuthenticationErrorCountReached();
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The system has already ended the scan on an error, so nothing is cancelled.
                    // This also drops the error caused by our own cancel.
                    if (!finish(prompt, null)) {
                        return;
                    }
                    // A lockout means the system stopped taking fingers, so it counts as too many
                    // attempts. Every other error reads as cancelled.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        listener.onAuthenticationErrorCountReached();
                    } else {
                        listener.onAuthenticationCanceled();
                    }
                }
            }, null);
        });
    }

    /**
     * Ends the scan once: closes the prompt and cancels the scan (each when given). False when it
     * had already ended, e.g. the error that follows our own cancel.
     */
    private boolean finish(AlertDialog prompt, CancellationSignal cancellationSignal) {
        if (finished) {
            return false;
        }
        finished = true;
        if (prompt != null) {
            prompt.dismiss();
        }
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        return true;
    }
}
