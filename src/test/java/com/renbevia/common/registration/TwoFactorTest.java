/*
 * Signs players in through the UserCommonManager entry point and follows the two-factor screens
 * that the login page opens next, against a BackendStandIn session opened in setUp. signIn builds
 * the manager with a listener that records only loginResponse calls into heard, opens the login
 * page from a plain host activity, submits the form with auto-login ticked and returns the intent
 * of the screen started next. enter types a code and clicks confirm on either two-factor screen.
 * The assertions read the backend's tokens and users arrays, the saved preferences and
 * UserInformation to confirm that the sign-in reached each of them.
 */
package com.renbevia.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.renbevia.common.CommonListener;
import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorConfirmFromLoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorLoginActivity;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/**
 * A login that needs a two-factor code goes through code entry to a signed-in player; one
 * that needs the setup goes through the setup screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {

    /**
     * The context for the manager, for its login launch and for the preference reads.
     */
    private AppCompatActivity host;
    private BackendStandIn standIn;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        standIn = StandInSession.open();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void codeEntryRefusesAWrongCodeThenSignsThePlayerIn() {
        Intent intent = signIn("twofactor@mail.example");
        assertEquals(TwoFactorAuthenticatorLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity codeEntry = Robolectric.buildActivity(TwoFactorAuthenticatorLoginActivity.class, intent).setup().get();

        enter(codeEntry, "000000");
        // A wrong code gives the backend's message in a dialog, and no login callback fires.
        assertEquals("The code is not valid", Forms.dialogMessage(null));
        assertTrue(heard.isEmpty());

        enter(codeEntry, "246810");
        // The login callback arrives asynchronously after the correct code.
        Wait.until("the login response", () -> !heard.isEmpty());
        String authToken;
        synchronized (standIn) {
            // The first token issued is the one that the callback, the preferences and
            // UserInformation must all carry.
            authToken = standIn.state().getAsJsonArray("tokens").get(0).getAsJsonObject().get("auth_token").getAsString();
        }
        assertEquals("[login 1002 " + authToken + "]", heard.toString());
        assertEquals(authToken, PreferenceUtil.readFromPref(host, PreferenceUtil.AUTH_TOKEN, UserCommonType.Casino));
        assertEquals("the cashier's token", authToken, UserInformation.getInstance().getAutoToken());
        assertTrue("auto-login chosen on the login page", UserCommonManager.isAutoLoginEnabled(host, UserCommonType.Casino));
        assertTrue(codeEntry.isFinishing());
    }

    @Test
    public void qrOriginLeadsToTheSetupWhichTurnsTwoFactorOn() {
        // Read before signing in, because completing the setup clears qr_code_origin.
        String origin = user().get("qr_code_origin").getAsString();
        Intent intent = signIn("newdevice@mail.example");
        assertEquals(TwoFactorAuthenticatorConfirmFromLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The origin travels in the qr_code_extra extra and is shown on the setup screen.
        assertEquals(origin, intent.getStringExtra("qr_code_extra"));
        Activity setup = Robolectric.buildActivity(TwoFactorAuthenticatorConfirmFromLoginActivity.class, intent).setup().get();
        assertEquals(origin, ((TextView) setup.findViewById(R.id.txt_qr_code_origin)).getText().toString());

        enter(setup, "135790");
        Wait.until("the login response", () -> !heard.isEmpty());
        assertTrue(heard.get(0).startsWith("login 1003 "));
        assertTrue(user().get("qr_code_origin").isJsonNull());
        // After setup the user has no QR origin and authentication_status 4.
        assertEquals(4, user().get("authentication_status").getAsInt());
    }

    /** Signs in on the login page (auto-login ticked) and returns the screen it opens next. */
    private Intent signIn(String username) {
        // Built and opened in one expression; only loginResponse is recorded, and the other
        // callbacks do nothing.
        new UserCommonManager(new UserCommonModel(host, "/forms/login.json", "/forms/registration.json", 1, "eng",
                "key", UserCommonType.Casino, "sid", true), new CommonListener() {
            public void error(String error) { }
            public void autoLoginResponse(String token, boolean isEncrypted) { }
            public void loginResponse(long userId, String token) { heard.add("login " + userId + " " + token); }
            public void registrationResponse(String userName, String currencyName, String uid) { }
            public void getUserInformation(JsonObject info) { }
            public void hideLoader() { }
        }).openLoginPage();
        // openLoginPage started LoginActivity from host; the activity is built from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Forms.type(Forms.page(login, "sign_in"), username, "Secret123");
        ((CheckBox) login.findViewById(R.id.checkbox_autologin)).setChecked(true);
        login.findViewById(R.id.signIn_btn).performClick();
        // Peeks so the wait does not consume the intent that the next line returns.
        Wait.until("the two-factor screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private void enter(Activity screen, String code) {
        ((TextView) screen.findViewById(R.id.txt_two_factor_code)).setText(code);
        screen.findViewById(R.id.btn_two_factor_confirm).performClick();
    }

    private JsonObject user() {
        synchronized (standIn) {
            // The third user in the backend's list, copied while locked; the setup test reads it
            // before and after setup.
            return standIn.state().getAsJsonArray("users").get(2).getAsJsonObject().deepCopy();
        }
    }
}
