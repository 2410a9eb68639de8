package com.renbevia.utils.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.renbevia.R;

/**
 * Asks the player to sign in before what needs a signed-in player.
 */
public final class SignInDialog {

    private SignInDialog() {
    }

    /**
     * The dialog's sign-in button runs onSignIn; cancel just closes it.
     */
    public static void showSingnInDialog(Activity activity, Runnable onSignIn) {
        // A null cancel listener still dismisses the dialog; onSignIn runs on the main thread from
        // the button's click.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sign_in_to_play)
                .setPositiveButton(R.string.sign_in, (dialog, which) -> onSignIn.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
