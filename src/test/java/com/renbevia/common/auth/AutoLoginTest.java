package com.renbevia.common.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevia.common.CommonListener;
import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.registration.fingerprint.FingerprintAuthenticator;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BackendStandIn;

/**
 * Auto-login from the tokens an earlier login stored, with and without the fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    private AppCompatActivity activity;
    private BackendStandIn standIn;
    /**
     * A copy-on-write list, because the listener adds to it from whichever thread delivers the
     * answers while the test thread reads it inside Wait.until.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private UserCommonManager manager;

    @Before
    public void signInEarlier() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppThemeUserCommon);
        standIn = SignedIn.player(activity);
        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, true);
        String sid = standIn.sessions().iterator().next().getSid();
        manager = new UserCommonManager(new UserCommonModel(activity, "/login", "/registration", 1, "eng",
                "key", UserCommonType.Casino, sid, true), new CommonListener() {
            // Each callback becomes one string, such as "auto <token> <isEncrypted>" or "info
            // <username>", and the tests match on exactly these shapes.
            public void error(String error) { heard.add("error " + error); }
            public void autoLoginResponse(String token, boolean isEncrypted) { heard.add("auto " + token + " " + isEncrypted); }
            public void loginResponse(long userId, String token) { heard.add("login"); }
            public void registrationResponse(String userName, String currencyName, String uid) { heard.add("registration"); }
            public void getUserInformation(JsonObject info) { heard.add("info " + info.get("username").getAsString()); }
            public void hideLoader() { heard.add("hideLoader"); }
        });
    }

    @Test
    public void storedTokensSignInAgainAndReportTheProfile() {
        // The token the earlier sign-in stored, kept so the test can show that auto-login wrote a
        // different one.
        String oldAuthToken = pref(PreferenceUtil.AUTH_TOKEN);
        manager.autoLoginWithoutFingerPrint(activity, null);

        // Waits only for the auto callback; by the time it is heard the new token is already in
        // preferences and the profile has been reported.
        Wait.until("auto-login", () -> heard.stream().anyMatch(h -> h.startsWith("auto ")));
        String newAuthToken = pref(PreferenceUtil.AUTH_TOKEN);
        assertNotEquals(oldAuthToken, newAuthToken);
        assertTrue(heard.contains("info player@mail.example"));
        // The auto callback must be the last one heard, carrying the newly stored token and false,
        // since no fingerprint was involved.
        assertEquals("auto " + newAuthToken + " false", heard.get(heard.size() - 1));
        // The first profile is also reported to SEON under the session.
        Wait.until("the SEON post", () -> seonPosts().size() > 0);
        assertTrue(seonPosts().get(0).getAsJsonObject().get("body").getAsString().contains("\"account_login\""));
    }

    @Test
    public void enrolledFingerprintPromptsAndItsSuccessCompletesTheLogin() {
        // Robolectric's fingerprint shadow is given hardware and one enrolled fingerprint, so
        // openFingerPrint goes down the prompt path.
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        List<String> outcome = new ArrayList<>();
        manager.openFingerPrint(activity, new FingerprintAuthenticator.OnFingerprintAuthenticationListener() {
            public void onAuthenticated() { outcome.add("authenticated"); }
            public void onAuthenticationErrorCountReached() { outcome.add("errors"); }
            public void onAuthenticationCanceled() { outcome.add("canceled"); }
        });

        Wait.until("the fingerprint prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // While the prompt shows, auto-login is reported with the currently stored token and true
        // for its encrypted flag.
        Wait.until("auto-login with the prompt", () -> heard.contains("auto " + pref(PreferenceUtil.AUTH_TOKEN) + " true"));
        // Simulates a matching finger; the listener must then hear only onAuthenticated, and the
        // prompt must close.
        fingerprints.authenticationSucceeds();
        Wait.until("the fingerprint outcome", () -> !outcome.isEmpty());
        assertEquals("[authenticated]", outcome.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokensTheBackendDoesNotKnowAreCleared() {
        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.TOKEN, "jwe.unknown");
        manager.autoLoginWithoutFingerPrint(activity, null);

        // hideLoader is the signal awaited here; after it both stored tokens are empty and
        // auto-login counts as disabled.
        Wait.until("the loader hidden", () -> heard.contains("hideLoader"));
        assertEquals("", pref(PreferenceUtil.TOKEN));
        assertEquals("", pref(PreferenceUtil.AUTH_TOKEN));
        assertFalse(UserCommonManager.isAutoLoginEnabled(activity, UserCommonType.Casino));
    }

    /**
     * Reads with UserCommonType.Casino, the type the manager's model was built with.
     */
    private String pref(String key) {
        return PreferenceUtil.readFromPref(activity, key, UserCommonType.Casino);
    }

    private List<JsonElement> seonPosts() {
        synchronized (standIn) {
            List<JsonElement> posts = new ArrayList<>();
            standIn.state().getAsJsonArray("seon_posts").forEach(posts::add);
            return posts;
        }
    }
}
