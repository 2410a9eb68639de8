package com.renbevia.common.twofactorauthenticator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.utils.swarmPacket.TwoFactorPacket;

/**
 * Two-factor setup asked for at login: shows the authenticator key (the login's QR code origin,
 * extra "qr_code_extra") to add to the player's authenticator app, then takes the first code from
 * it; the backend turns two-factor on and the login completes as on the code entry screen.
 */
public class TwoFactorAuthenticatorConfirmFromLoginActivity extends TwoFactorAuthenticatorLoginActivity {

    private static final String QR_CODE_EXTRA = "qr_code_extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so every send from this screen uses CONFIRM_SETUP.
        command = TwoFactorPacket.TwoFactorCommand.CONFIRM_SETUP;
        super.onCreate(savedInstanceState);
        // The parent's layout is reused; its title and QR block are changed after super.onCreate
        // has set the layout.
        TextView title = findViewById(R.id.page_title);
        title.setText(getString(R.string.two_factor_setup_title));
        TextView qrCodeOrigin = findViewById(R.id.txt_qr_code_origin);
        qrCodeOrigin.setText(getIntent().getStringExtra(QR_CODE_EXTRA));
        findViewById(R.id.lay_qr_code).setVisibility(View.VISIBLE);
    }
}
