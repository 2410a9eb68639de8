package com.renbevia.common.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.testing.Wait;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BackendStandIn;

/**
 * Logout in its four packet shapes (with or without the source, with or without the push
 * and jwe tokens), and a logout the backend refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Built as each test instance is created, so every test works on its own Robolectric activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Records each callback as a string in heard; the loop below also installs it as the
     * force-logout handler, so both routes report here.
     */
    private final LogoutListnener recorder = new LogoutListnener() {
        public void logout() { heard.add("logout"); }
        public void logoutError() { heard.add("logoutError"); }
    };

    @After
    public void bundledFcmSetting() throws JSONException {
        // ConfigUtils holds one config JSON for all tests, and the loop leaves the flag true;
        // restoring it keeps a later test from starting with that value.
        ConfigUtils.getInstance().getMainJson().put("haveFCMNotification", false);
    }

    @Test
    public void eachShapeClearsTheTokensAndTellsTheListenerOrTheForceLogoutHandler() throws JSONException {
        ConfigurationUtils.getInstance().setForceLogout(recorder);
        // Worked through: shape 0 is no FCM with a request, 1 no FCM without one, 2 FCM with a
        // request, 3 FCM without one.
        for (int shape = 0; shape < 4; shape++) {
            boolean fcm = shape >= 2;
            boolean sendRequest = shape % 2 == 0;
            ConfigUtils.getInstance().getMainJson().put("haveFCMNotification", fcm);
            BackendStandIn standIn = SignedIn.player(activity);
            PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.FCM_TOKEN, "push-1");
            PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, true);
            // Cleared after the new sign-in so a logout heard in an earlier shape cannot satisfy
            // this shape's wait.
            heard.clear();

            // Half the shapes go to a listener, the others to the force-logout handler.
            UserCommonManager.logOut(activity, shape < 2 ? recorder : null, sendRequest);

            Wait.until("logout of shape " + shape, () -> heard.contains("logout"));
            assertFalse(UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino));
            assertEquals("", PreferenceUtil.readFromPref(activity, PreferenceUtil.TOKEN, UserCommonType.Casino));
            assertFalse(PreferenceUtil.readBooleanFromPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, UserCommonType.Casino));
            // Only the shapes with the jwe token make the backend forget the device's auto-login.
            assertEquals(fcm ? 0 : 1, tokens(standIn));
        }
    }

    @Test
    public void refusedLogoutStillClearsTheTokensAndReportsTheError() {
        // The first logout, with the token the sign-in stored, succeeds; a stale auth token is
        // then written so the second logout is refused.
        SignedIn.player(activity);
        UserCommonManager.logOut(activity, recorder, true);
        Wait.until("the first logout", () -> heard.contains("logout"));
        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTH_TOKEN, "stale");

        UserCommonManager.logOut(activity, recorder, true);

        Wait.until("the refused logout", () -> heard.contains("logoutError"));
        // Even after the refusal the stored auth token is emptied.
        assertEquals("", PreferenceUtil.readFromPref(activity, PreferenceUtil.AUTH_TOKEN, UserCommonType.Casino));
    }

    private static int tokens(BackendStandIn standIn) {
        synchronized (standIn) {
            int count = 0;
            for (JsonElement ignored : standIn.state().getAsJsonArray("tokens")) {
                count++;
            }
            return count;
        }
    }
}
