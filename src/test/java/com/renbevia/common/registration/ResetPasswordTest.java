/*
 * Exercises the password reset screens under Robolectric against the BackendStandIn session that
 * setUp opens, reading the backend's password_resets record to see what was sent. The reset helper
 * finds the e-mail or SMS page among the activity's fragments by its VIA_SMS argument, types a
 * value, clicks reset and returns the view of the dialog that answers. Several tests switch flags
 * on the shared main config JSON (SMS reset, the web forgot-password page), so restoreConfig sets
 * them back to off and empty after every test. The last test checks the e-mail field's input type,
 * then leaves the screen before the backend's reply is handled.
 */
package com.renbevia.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.InfoActivity;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.ActivityForgotPasswordInWebView;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.ResetPasswordActivity;
import com.renbevia.common.registration.view.ResetPasswordFragment;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/**
 * Reset password by e-mail and, when the config allows, by SMS; the info page; the
 * forgot-password web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private BackendStandIn standIn;
    /**
     * The same JSONObject that ConfigUtils gives every caller, so puts here change what the
     * activities read.
     */
    private final JSONObject main = ConfigUtils.getInstance().getMainJson();

    @Before
    public void setUp() {
        standIn = StandInSession.open();
    }

    @After
    public void restoreConfig() throws Exception {
        main.put("haveResetPasswordViaSms", false);
        main.put("haveWebViewForgotPassword", false);
        main.put("forgotPasswordWebUrl", "");
    }

    @Test
    public void resetByEmailSendsTheMailAndGoesBack() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // With SMS reset off, the pager holds only the e-mail page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager_reset_pass)).getAdapter().getCount());

        View dialog = reset(activity, false, " PLAYER@mail.example ");

        assertEquals(activity.getString(R.string.reset_msg_complete), text(dialog, R.id.txt_msg));
        JsonObject sent = resets().get(0).getAsJsonObject();
        // 1001 is the account the backend matched to that address.
        assertEquals(1001, sent.get("user_id").getAsInt());
        assertEquals("email", sent.get("channel").getAsString());
        assertEquals("player@mail.example", sent.get("to").getAsString());
        dialog.findViewById(R.id.btn_positive).performClick();
        // The positive button on the completion dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetBySmsWhenTheConfigAllowsIt() throws Exception {
        // Set before the activity is built so its pager is created with the second, SMS page.
        main.put("haveResetPasswordViaSms", true);
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_reset_pass);
        assertEquals(activity.getString(R.string.subscribe_to_sms), pager.getAdapter().getPageTitle(1));

        // The SMS page takes the phone number in the same txt_email_text field.
        View dialog = reset(activity, true, "+35699000002");

        assertEquals(activity.getString(R.string.reset_msg_complete_via_sms), text(dialog, R.id.txt_msg));
        JsonObject sent = resets().get(0).getAsJsonObject();
        assertEquals(1002, sent.get("user_id").getAsInt());
        assertEquals("sms", sent.get("channel").getAsString());
    }

    @Test
    public void unknownEmailShowsTheBackendsErrorAndSendsNothing() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        View dialog = reset(activity, false, "nobody@mail.example");

        // The backend's error text is shown verbatim under the generic error title, and nothing is
        // added to password_resets.
        assertEquals(activity.getString(R.string.error), text(dialog, R.id.txt_title));
        assertEquals("No account uses this e-mail address", text(dialog, R.id.txt_msg));
        assertEquals(0, resets().size());
    }

    @Test
    public void infoButtonOpensTheInfoPage() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        activity.findViewById(R.id.btn_info).performClick();

        // The info button starts InfoActivity, which, once built from that intent, shows the info
        // title and the reset-password text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals(info.getString(R.string.info_key), text(info.getWindow().getDecorView(), R.id.page_title));
        assertEquals(info.getString(R.string.reset_password_info_key), text(info.getWindow().getDecorView(), R.id.txt_info));
    }

    @Test
    public void forgotPasswordOnTheLoginPageOpensTheConfiguredWebPage() throws Exception {
        // Both flags are needed: the switch on and the URL to load.
        main.put("haveWebViewForgotPassword", true);
        main.put("forgotPasswordWebUrl", "http://127.0.0.1:18765/forgot-password");
        // The login screen URL is set here because this LoginActivity is built directly rather
        // than through Forms.openLogin.
        ConfigurationUtils.getInstance().setLoginScreenUrl("/forms/login.json");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Forms.page(login, "sign_in");
        login.findViewById(R.id.forgotPassword).performClick();

        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityForgotPasswordInWebView page = Robolectric.buildActivity(ActivityForgotPasswordInWebView.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // The shadow WebView records the last URL loaded, which must be the configured one.
        assertEquals("http://127.0.0.1:18765/forgot-password", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theEmailPageTakesAnAddressAndDropsAnAnswerThatComesAfterTheScreenIsLeft() {
        ActivityController<ResetPasswordActivity> screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
        // With SMS off, the first fragment is the e-mail page.
        View page = screen.get().getSupportFragmentManager().getFragments().get(0).requireView();
        TextView email = page.findViewById(R.id.txt_email_text);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        email.setText("player@mail.example");
        // The click and the whole pause-stop-destroy run while standIn is locked, so a backend
        // that takes the same lock to answer replies only after the screen is gone.
        synchronized (standIn) {
            page.findViewById(R.id.btn_reset_password).performClick();
            screen.pause().stop().destroy();
        }
        // Waits for replies already in flight, so the late answer is handled here and not during a
        // later test.
        Wait.forEarlierReplies();
    }

    /** Types into the e-mail or SMS page, clicks reset and waits for the dialog that answers. */
    private View reset(ResetPasswordActivity activity, boolean viaSms, String value) {
        View page = null;
        // The loop keeps the last fragment whose VIA_SMS argument matches; if none matches, page
        // stays null and setText throws a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.requireArguments().getBoolean(ResetPasswordFragment.VIA_SMS) == viaSms) {
                page = fragment.requireView();
            }
        }
        ((TextView) page.findViewById(R.id.txt_email_text)).setText(value);
        page.findViewById(R.id.btn_reset_password).performClick();
        // The answer arrives asynchronously, so this polls until a dialog exists and is showing.
        Wait.until("the reset's answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private JsonArray resets() {
        synchronized (standIn) {
            // deepCopy under the lock gives the test a snapshot that the backend cannot change
            // while the assertions run.
            return standIn.state().getAsJsonArray("password_resets").deepCopy();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
