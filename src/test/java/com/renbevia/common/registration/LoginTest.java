package com.renbevia.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/**
 * The login page opened through UserCommonManager signs a stand-in player in; the SMS code at
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppCompatActivity host;
    private BackendStandIn standIn;
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        standIn = StandInSession.open();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void restoreConfig() throws Exception {
        // Both are reset to fixed values (false and null) rather than to what they held before.
        ConfigUtils.getInstance().getMainJson().put("isSmsVerifyManagedByPartner", false);
        ConfigUtils.getInstance().setPartnerConfig(null);
    }

    @Test
    public void modelMissingAFieldGivesItsErrorInstead() {
        // A null login URL makes openLoginPage report the error through the listener and start no
        // screen.
        Forms.manager(host, null, heard).openLoginPage();

        assertEquals("[error Set All necessary fields for open login page]", heard.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void signInStoresTokensReportsAndCloses() {
        LoginActivity login = Forms.openLogin(host, heard);
        Forms.type(Forms.page(login, "sign_in"), "player@mail.example", "Secret123");
        ((CheckBox) login.findViewById(R.id.checkbox_autologin)).setChecked(true);
        login.findViewById(R.id.signIn_btn).performClick();

        // The listener call and the finishing can happen in either order, so the test waits until
        // both have happened.
        Wait.until("the login response and the screen closing", () -> !heard.isEmpty() && login.isFinishing());
        JsonObject token;
        synchronized (standIn) {
            token = standIn.state().getAsJsonArray("tokens").get(0).getAsJsonObject();
        }
        assertEquals("[login 1001 " + token.get("auth_token").getAsString() + "]", heard.toString());
        assertEquals(token.get("jwe_token").getAsString(), pref(PreferenceUtil.TOKEN));
        assertEquals(token.get("auth_token").getAsString(), pref(PreferenceUtil.AUTH_TOKEN));
        // The checked auto-login box is what makes auto-login count as enabled.
        assertTrue(UserCommonManager.isAutoLoginEnabled(login, UserCommonType.Casino));
    }

    @Test
    public void wrongPasswordShowsTheStandInsError() {
        LoginActivity login = Forms.openLogin(host, heard);
        Forms.type(Forms.page(login, "sign_in"), "player@mail.example", "wrong");

        assertEquals("Invalid username or password", Forms.clickForDialog(login.findViewById(R.id.signIn_btn)));
        // A failed login stores no auth token, and the screen stays open.
        assertEquals("", pref(PreferenceUtil.AUTH_TOKEN));
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeAtLoginWhenThePartnerAsksForIt() throws Exception {
        ConfigUtils.getInstance().getMainJson().put("isSmsVerifyManagedByPartner", true);
        // With this partner entry, and the flag above set, the page shows the get-code button.
        ConfigUtils.getInstance().setPartnerConfig(JsonParser.parseString(
                "{\"data\":{\"partner\":[{\"sms_restrictions\":[1]}]}}").getAsJsonObject());
        LoginActivity login = Forms.openLogin(host, heard);
        View getCode = login.findViewById(R.id.getVerificationCodeButton);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        // Asking for a code before any username is typed shows the enter-username message instead
        // of sending one.
        assertEquals(login.getString(R.string.enter_username_register_view), Forms.clickForDialog(getCode));

        Forms.type(Forms.page(login, "sign_in"), "player@mail.example", "Secret123");
        getCode.performClick();
        Wait.until("the SMS", () -> sms() != null);
        assertEquals("+35699000001", sms().get("to").getAsString());
        assertEquals("Invalid SMS code", Forms.clickForDialog(login.findViewById(R.id.signIn_btn)));

        ((TextView) login.findViewById(R.id.verificationCodeEditText)).setText(sms().get("code").getAsString());
        login.findViewById(R.id.signIn_btn).performClick();
        Wait.until("the login response", () -> !heard.isEmpty());
        assertTrue(heard.get(0).startsWith("login 1001 "));
        assertNull("the code is used up", sms());
    }

    private JsonObject sms() {
        synchronized (standIn) {
            for (JsonElement sms : standIn.state().getAsJsonArray("sms_codes")) {
                // The loop returns on the first entry; the deep copy lets the caller read it after
                // the lock is released without seeing later changes.
                return sms.getAsJsonObject().deepCopy();
            }
            // Reached only when no code is recorded.
            return null;
        }
    }

    private String pref(String key) {
        // Preferences are read under the casino user type that the manager's model uses.
        return PreferenceUtil.readFromPref(host, key, UserCommonType.Casino);
    }
}
