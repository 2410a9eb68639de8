/*
 * Each test starts the app through CasinoApp, drives screens by clicking views and filling forms,
 * then checks two things: the intents the app starts, and the records BackendStandIn keeps, such
 * as tokens, sessions, FCM tokens and reCAPTCHA issues. The tests share several long-lived pieces
 * of state: the app's Casino preferences, read through pref; DataController's user; and
 * ConfigUtils's main JSON, whose haveRealityCheck flag one test sets and @After clears. In this
 * class standIn.state() is only touched inside synchronized (standIn). The helpers that return its
 * data hand back deep copies.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.b.betcoutilsmodule.prefs.PrefsUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.realitycheckservice.RealityCheckService;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.RegistrationActivity;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.login.CasinoUserCommonManager;
import com.renbevia.models.User;
import com.renbevia.testing.Wait;
import com.renbevia.welcome.WelcomeViewCasinoActivity;
import com.renbevia.welcome.presenter.WelcomeViewPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.HashSet;
import java.util.Set;

import standin.BackendStandIn;
import standin.SwarmSession;

/**
 * The casino app's flows past the welcome screen, each from the app's start (CasinoApp) against
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CasinoAppTest {

    /**
     * The Robolectric application; system services, preferences and the prefs helpers are all
     * reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn standIn;

    @Before
    public void freshStandIn() {
        // resetState right after start, so counts such as fcmTokens().size() == 1 or the reCAPTCHA
        // "issued" size see only what this test caused.
        standIn = BackendStandIn.start();
        standIn.resetState();
    }

    @After
    public void restoreConfig() throws Exception {
        // ConfigUtils is a singleton that outlives a single test, so the flag set by the
        // reality-check test is cleared after every test.
        ConfigUtils.getInstance().getMainJson().put("haveRealityCheck", false);
    }

    @Test
    public void signInFromTheWelcomeScreenLandsOnTheGameScreen() {
        WelcomeViewCasinoActivity welcome = CasinoApp.ready();
        welcome.findViewById(R.id.welcome_sign_in).performClick();
        LoginActivity login = CasinoApp.open(welcome, LoginActivity.class);
        // fill types the texts into the form's EditTexts in layout order, so the first text is the
        // name and the second is the password.
        CasinoApp.fill(login, "player@mail.example", "wrong");
        login.findViewById(R.id.signIn_btn).performClick();
        // A refused sign-in shows a dialog with the server's message; the login screen stays open
        // and the welcome screen starts nothing.
        Wait.until("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid username or password", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        // The retry reuses the same LoginActivity; fill overwrites both fields.
        CasinoApp.fill(login, "player@mail.example", "Secret123");
        login.findViewById(R.id.signIn_btn).performClick();
        // Success is seen as the welcome screen, not the login screen, starting CasinoGameActivity
        // with the player's data as intent extras.
        Intent info = CasinoApp.started(welcome, CasinoGameActivity.class);
        assertEquals("250.0", info.getStringExtra(CasinoUserCommonManager.USER_BALANCE));
        assertEquals("player@mail.example", info.getStringExtra(CasinoUserCommonManager.USER_NAME));
        assertEquals("EUR", info.getStringExtra(CasinoUserCommonManager.USER_CURRENCY));
        // The token extra must be the newest one BackendStandIn issued; lastToken takes the last
        // element of its "tokens" array.
        assertEquals(lastToken().get("auth_token").getAsString(), info.getStringExtra(CasinoUserCommonManager.USER_TOKEN));
        assertTrue(info.getBooleanExtra(CasinoUserCommonManager.USER_VERIFY, false));
        assertFalse(info.getBooleanExtra(CasinoUserCommonManager.IS_USER_EXCLUDE, true));

        // Built from that intent, as Android would, so the text it shows can be checked against
        // the extras.
        CasinoGameActivity game = Robolectric.buildActivity(CasinoGameActivity.class, info).setup().get();
        String shown = ((TextView) game.findViewById(R.id.game_user_info)).getText().toString();
        // shown is the failure message, so a mismatch prints the actual text.
        assertTrue(shown, shown.contains("Player: player@mail.example (ID 1001)\nBalance: 250.0 EUR"));
        game.findViewById(R.id.game_profile).performClick();
        CasinoApp.started(game, ProfileActivity.class);
    }

    @Test
    public void autoLoginAtTheNextStartAsksForTheEnrolledFingerprint() {
        // The controller is not yet created, so the fingerprint shadow can be set up before
        // setup() runs the screen's start.
        ActivityController<WelcomeViewCasinoActivity> start = earlierLoginWithAutoLogin();
        ShadowFingerprintManager fingerprints = Shadow.extract(start.get().getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        // One enrolled fingerprint plus detected hardware.
        fingerprints.setDefaultFingerprints(1);
        WelcomeViewCasinoActivity welcome = start.setup().get();

        Wait.until("the fingerprint prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Until the finger is accepted, neither a login page nor the game may be started.
        assertNull("no login page, no game before the finger", shadowOf(welcome).peekNextStartedActivity());
        fingerprints.authenticationSucceeds();
        Intent info = CasinoApp.started(welcome, CasinoGameActivity.class);
        assertEquals("player@mail.example", info.getStringExtra(CasinoUserCommonManager.USER_NAME));
        // The token passed on must be the one kept in the Casino preferences.
        assertEquals(pref(PreferenceUtil.AUTH_TOKEN), info.getStringExtra(CasinoUserCommonManager.USER_TOKEN));
    }

    @Test
    public void registrationSignsTheNewPlayerIn() {
        WelcomeViewCasinoActivity welcome = CasinoApp.ready();
        welcome.findViewById(R.id.welcome_register).performClick();
        RegistrationActivity registration = CasinoApp.open(welcome, RegistrationActivity.class);
        // Texts fill the registration form's EditTexts in layout order; fill also ticks every
        // CheckBox, consents included.
        CasinoApp.fill(registration, "nina@mail.example", "Secret123", "Secret123", "Nina", "New", "+35699000009");
        // btn_next moves through the paged form before btn_register submits it.
        registration.findViewById(R.id.btn_next).performClick();
        registration.findViewById(R.id.btn_register).performClick();
        Wait.until("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        Intent info = CasinoApp.started(welcome, CasinoGameActivity.class);
        assertEquals("nina@mail.example", info.getStringExtra(CasinoUserCommonManager.USER_NAME));
        // A fresh player is expected with balance "0" and not verified.
        assertEquals("0", info.getStringExtra(CasinoUserCommonManager.USER_BALANCE));
        assertFalse(info.getBooleanExtra(CasinoUserCommonManager.USER_VERIFY, true));
    }

    @Test
    public void signInFromACasinoScreenWithAndWithoutTheDialogFillsTheUser() {
        CasinoGameActivity game = gameAfterAutoLogin();
        User user = DataController.getInstance().getUser();
        // Clearing the name gives the wait below a change to detect when sign-in fills the user
        // again.
        user.setUserName(null);
        // true shows the sign-in dialog first; its positive button runs the sign-in.
        game.signIn(game, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.sign_in_to_play), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done once the name is back and the user's token matches the stored one.
        Wait.until("the user after the dialog", () -> user.getUserName() != null && pref(PreferenceUtil.AUTH_TOKEN).equals(user.getUserAuthToken()));
        assertEquals("250.0", user.getUserBalance());
        assertEquals("EUR", user.getUserCurrency());

        user.setUserName(null);
        // Kept so the second wait can require a new token, not the values left by the first
        // sign-in.
        String oldToken = user.getUserAuthToken();
        // false signs in at once, with no dialog and, as the last assert checks, no login page.
        game.signIn(game, false);
        Wait.until("the user without the dialog", () -> user.getUserName() != null && pref(PreferenceUtil.AUTH_TOKEN).equals(user.getUserAuthToken())
                && !oldToken.equals(user.getUserAuthToken()));
        assertEquals("player@mail.example", user.getUserName());
        assertNull("no login page", shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void welcomePresenterMutesMusicAndSendsThePushToken() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 7, so a drop to 0 shows that the presenter applied the "muted"
        // preference.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PrefsUtils.putValue(app, "muted", true);
        WelcomeViewCasinoActivity welcome = CasinoApp.ready();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        new WelcomeViewPresenter(welcome).sendFCMToken("fcm-device-1");
        // Waits for exactly one record, then checks its fields.
        Wait.until("the push token", () -> fcmTokens().size() == 1);
        JsonObject token = fcmTokens().get(0).getAsJsonObject();
        assertEquals("fcm-device-1", token.get("fcm_token").getAsString());
        assertEquals("android", token.get("source").getAsString());
        assertEquals("slots", token.get("app_type").getAsString());
    }

    @Test
    public void realityCheckOnACasinoScreenRemainsThenLogsOut() throws Exception {
        // Set before the game screen starts, so that the screen sees the flag.
        ConfigUtils.getInstance().getMainJson().put("haveRealityCheck", true);
        RealityCheckService service = Robolectric.setupService(RealityCheckService.class);
        // Binding to RealityCheckService from the app now connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RealityCheckService.class), service.onBind(null));
        CasinoGameActivity game = gameAfterAutoLogin();

        // Each call waits for a new dialog; "remain" must close it.
        Dialog remain = realityCheck(game, "active_time_in_casino");
        assertEquals("Reality check", ((TextView) remain.findViewById(R.id.title_reality_check)).getText().toString());
        remain.findViewById(R.id.btn_remain_logged_in).performClick();
        assertFalse(remain.isShowing());

        // Logout: the welcome screen is started, the game finishes, the stored token becomes "",
        // and the BackendStandIn session loses user_id.
        realityCheck(game, "session_duration").findViewById(R.id.btn_logout).performClick();
        CasinoApp.started(game, WelcomeViewCasinoActivity.class);
        assertTrue(game.isFinishing());
        assertEquals("", pref(PreferenceUtil.AUTH_TOKEN));
        synchronized (standIn) {
            assertFalse(standIn.session(DataController.getInstance().getUser().getSessionId()).data().has("user_id"));
        }
    }

    @Test
    public void withoutNetworkTheWelcomeScreenSaysSoAndSendsNothing() {
        // No active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Snapshot of existing sessions; the equality check below proves that no session was
        // opened.
        Set<SwarmSession> sessions = new HashSet<>(standIn.sessions());
        WelcomeViewCasinoActivity welcome = CasinoApp.launch().setup().get();

        Wait.until("the message", () -> welcome.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("no internet", ((TextView) welcome.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(sessions, new HashSet<>(standIn.sessions()));
        synchronized (standIn) {
            // Nor was any reCAPTCHA issued.
            assertEquals(0, standIn.state().getAsJsonObject("recaptcha").getAsJsonArray("issued").size());
        }
    }

    @Test
    public void aRefusedRecaptchaSaysTheLoginFailed() {
        synchronized (standIn) {
            // A site key that differs from the one the app sends, so validation is refused and the
            // screen reports "login failed".
            standIn.state().getAsJsonObject("recaptcha").addProperty("site_key", "another-site-key");
        }
        WelcomeViewCasinoActivity welcome = CasinoApp.launch().setup().get();
        Wait.until("the message", () -> welcome.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("login failed", ((TextView) welcome.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    /** A player signed in earlier with auto-login on; the next start, not yet created. */
    private ActivityController<WelcomeViewCasinoActivity> earlierLoginWithAutoLogin() {
        // SignedIn.player stores an earlier signed-in player.
        SignedIn.player(app);
        ActivityController<WelcomeViewCasinoActivity> start = CasinoApp.launch();
        // Written through the uncreated activity's context, so it is in place before setup()
        // creates the screen.
        PreferenceUtil.writeInSharedPref(start.get(), PreferenceUtil.AUTO_LOGIN_ENABLE, true);
        return start;
    }

    private CasinoGameActivity gameAfterAutoLogin() {
        // With auto-login on and no fingerprint set up, the welcome screen starts the game by
        // itself.
        WelcomeViewCasinoActivity welcome = earlierLoginWithAutoLogin().setup().get();
        return Robolectric.buildActivity(CasinoGameActivity.class, CasinoApp.started(welcome, CasinoGameActivity.class)).setup().get();
    }

    /** Broadcasts a reality check as RealityCheckService does and returns the dialog it shows. */
    private static Dialog realityCheck(CasinoGameActivity game, String status) {
        // getLatestDialog may still return an earlier dialog, so the wait needs a different one
        // that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        // The broadcast shape the screen listens for: action "RealityCheckUpdates" with "Status"
        // and "time" extras.
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("RealityCheckUpdates")
                .putExtra("Status", status).putExtra("time", 1_800_000L));
        Wait.until(status, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String pref(String key) {
        // Reads the Casino preferences file.
        return PreferenceUtil.readFromPref(app, key, UserCommonType.Casino);
    }

    private JsonObject lastToken() {
        synchronized (standIn) {
            JsonArray tokens = standIn.state().getAsJsonArray("tokens");
            // deepCopy gives a snapshot, so changes BackendStandIn makes after the lock is
            // released don't show in the caller's checks.
            return tokens.get(tokens.size() - 1).getAsJsonObject().deepCopy();
        }
    }

    private JsonArray fcmTokens() {
        synchronized (standIn) {
            // Copied under the lock for the same reason as lastToken.
            return standIn.state().getAsJsonArray("fcm_tokens").deepCopy();
        }
    }
}
