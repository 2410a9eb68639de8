/*
 * Drives registration from LoginActivity under Robolectric, against a BackendStandIn that
 * openLogin resets and gives a session, so each test starts on the login form's sign_in page.
 * openRegistration clicks the login sub-title and builds RegistrationActivity from the intent that
 * LoginActivity started for a result, which lets the tests move between screens without a real
 * activity stack. Results are checked three ways: dialog messages read through Forms, the
 * backend's recorded state read while locked on the BackendStandIn object, and the callback
 * strings that Forms.openLogin collects into heard. restoreConfig clears registrationWebUrl after
 * each test because the config JSON is shared by every test.
 */
package com.renbevia.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.registration.view.CmsItemActivity;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.RegistrationActivity;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.BackendStandIn;

/**
 * Registration through the pages, from the login screen and back to it; the consent check box.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Returned by StandInSession.open; the tests read its state only inside synchronized
     * (standIn).
     */
    private BackendStandIn standIn;
    private LoginActivity login;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openLogin() {
        standIn = StandInSession.open();
        // Forms.openLogin gets a plain AppCompatActivity as its host and heard as the sink for
        // listener calls.
        login = Forms.openLogin(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), heard);
        // The returned Page is unused; the lookup is made so the sign_in page exists before a test
        // touches the login views.
        Forms.page(login, "sign_in");
    }

    @After
    public void restoreConfig() throws Exception {
        // Without this, the URL set by registrationWebUrlOpensABrowserTab would stay in the shared
        // config, and later openRegistration calls would start a browser intent instead of
        // RegistrationActivity.
        ConfigUtils.getInstance().getMainJson().put("registrationWebUrl", "");
    }

    @Test
    public void registerThroughThePagesAndReturnToLogin() {
        RegistrationActivity registration = openRegistration();
        ViewPager pager = registration.findViewById(R.id.viewPager);
        // Account fields take the e-mail, password and confirmation in order; the mismatch
        // (Secret123 vs Secret124) must raise a dialog and keep the pager on page 0.
        Forms.type(Forms.page(registration, "registration_page_account"), "nina@mail.example", "Secret123", "Secret124");
        assertEquals(registration.getString(R.string.passwords_do_not_match), Forms.clickForDialog(registration.findViewById(R.id.btn_next)));
        assertEquals(0, pager.getCurrentItem());

        Forms.type(Forms.page(registration, "registration_page_account"), "nina@mail.example", "Secret123", "Secret123");
        registration.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // On page 1 the register button shows. Going back and forward again without retyping also
        // checks that the account values survive, since the backend later stores Secret123.
        assertEquals(View.VISIBLE, registration.findViewById(R.id.btn_register).getVisibility());
        registration.findViewById(R.id.reg_btn_back).performClick();
        assertEquals("Account", ((TextView) registration.findViewById(R.id.page_title)).getText().toString());
        registration.findViewById(R.id.btn_next).performClick();

        Page personal = Forms.page(registration, "registration_page_personal");
        Forms.type(personal, "Nina", "New", "+35699000009");
        ((CheckBox) Forms.find(personal.getFields().get(3), CheckBox.class)).setChecked(true);
        assertEquals(registration.getString(R.string.registration_successful), Forms.clickForDialog(registration.findViewById(R.id.btn_register)));
        // Dismisses the success dialog through its positive button before the backend state and
        // the activity result are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        JsonObject user;
        // The newly registered user is the last entry of users, read while standIn is locked.
        synchronized (standIn) {
            JsonArray users = standIn.state().getAsJsonArray("users");
            user = users.get(users.size() - 1).getAsJsonObject();
        }
        // The registration callback carries the username, the currency and the unique_id that the
        // backend stored for the new user.
        assertEquals("[registration nina@mail.example EUR " + user.get("unique_id").getAsString() + "]", heard.toString());
        assertEquals("Secret123", user.get("password").getAsString());
        // The activity's result code equals the login's request code constant, so the test passes
        // both to receiveResult below.
        assertEquals(LoginActivity.REGISTRATION_ACTIVITY_REQUEST_CODE, shadowOf(registration).getResultCode());
        Intent result = shadowOf(registration).getResultIntent();
        assertTrue(result.getBooleanExtra(RegistrationActivity.IS_USER_REGISTERED, false));
        // Handing the result with IS_USER_REGISTERED true back to LoginActivity must make its
        // loader visible, which Wait.until polls for.
        shadowOf(login).receiveResult(new Intent(login, RegistrationActivity.class), LoginActivity.REGISTRATION_ACTIVITY_REQUEST_CODE, result);
        Wait.until("the login loader", () -> login.findViewById(R.id.loader_lay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registrationWebUrlOpensABrowserTab() throws Exception {
        // With registrationWebUrl set, the sub-title starts an ACTION_VIEW intent for that exact
        // URL.
        ConfigUtils.getInstance().getMainJson().put("registrationWebUrl", "http://127.0.0.1:18765/register");
        login.findViewById(R.id.page_subTitle).performClick();

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18765/register", intent.getDataString());
    }

    @Test
    public void uncheckedConsentFailsThePageAndItsLinksOpenTheDocuments() {
        RegistrationActivity registration = openRegistration();
        Forms.type(Forms.page(registration, "registration_page_account"), "nina@mail.example", "Secret123", "Secret123");
        registration.findViewById(R.id.btn_next).performClick();
        Page personal = Forms.page(registration, "registration_page_personal");
        Forms.type(personal, "Nina", "New", "+35699000009");
        // Without the consent tick, register shows accept_terms and the pager stays on page 1.
        assertEquals(registration.getString(R.string.accept_terms), Forms.clickForDialog(registration.findViewById(R.id.btn_register)));
        assertEquals(1, registration.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());

        // The consent label is the second child of the field's first child, and its text is a
        // Spanned whose ClickableSpans are the document links.
        TextView label = (TextView) ((ViewGroup) personal.getFields().get(3).getChildAt(0)).getChildAt(1);
        Spanned text = (Spanned) label.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by start offset makes index 0 the link that appears first in the label text.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        List<Intent> opened = new ArrayList<>();
        for (ClickableSpan link : links) {
            link.onClick(label);
            // Each click's started intent is taken at once, so opened lines up index for index
            // with the sorted links.
            opened.add(shadowOf(registration).getNextStartedActivity());
        }
        assertEquals(CmsItemActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(7, opened.get(0).getIntExtra("fieldDataType", 0));
        // The two links are told apart only by their fieldDataType extra, 7 and 8 in text order.
        assertEquals(8, opened.get(1).getIntExtra("fieldDataType", 0));

        // Building CmsItemActivity from the first link's intent loads the terms text
        // asynchronously, hence the wait on txt_info.
        CmsItemActivity terms = Robolectric.buildActivity(CmsItemActivity.class, opened.get(0)).setup().get();
        TextView info = terms.findViewById(R.id.txt_info);
        Wait.until("the terms page", () -> info.getText().toString().contains("Players must be 18"));
        assertEquals("Terms and Conditions", ((TextView) terms.findViewById(R.id.page_title)).getText().toString());
    }

    /**
     * With registrationWebUrl empty, the sub-title starts RegistrationActivity for a result;
     * building it from that intent gives it the same extras.
     */
    private RegistrationActivity openRegistration() {
        login.findViewById(R.id.page_subTitle).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }
}
