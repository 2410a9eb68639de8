package com.renbevia.common.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;
import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.cashier.activities.DepositItemActivity;
import com.renbevia.common.cashier.activities.PaymentSystemConfirmActivity;
import com.renbevia.common.cashier.model.PaymentSystemField;
import com.renbevia.common.cashier.views.EditTextPaymentField;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.registration.Forms;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendStandIn;
import standin.CashierCommands;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    @Test
    public void depositOpensThePaymentPageWhichPaysOnlyWhenTheStandInIsSetPaid() throws IOException {
        // Unlike the other tests, this one signs in through the login form, so the cashier works
        // with the session a real sign-in leaves behind.
        BackendStandIn standIn = signInOnTheLoginPage();
        DepositActivity cashier = Robolectric.buildActivity(DepositActivity.class, SignedIn.openFromProfile("Cashier")).setup().get();

        DepositItemActivity card = open(cashier, "Card");
        fillCard(card, "4111");
        card.findViewById(R.id.btn_withdraw_deposit).performClick();
        TextInputLayout number = field(card, "card_number").findViewById(R.id.payment_field_id);
        assertEquals("Invalid field", number.getError().toString());
        assertEquals(0, standIn.state().getAsJsonArray("payments").size());

        fillCard(card, "4111111111111111");
        Button button = card.findViewById(R.id.btn_withdraw_deposit);
        button.performClick();
        // The button stays disabled while a payment is under way.
        assertFalse(button.isEnabled());
        // Only the status's own value counts, not a later parameter with "ok" in it.
        assertEquals("The payment failed", pay(card, "&token=ok1"));
        // After a failed payment the button reads Confirm.
        assertEquals("Confirm", button.getText().toString());
        // Backing out of the payment page of the next try leaves the button usable.
        button.performClick();
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(button.isEnabled());

        CashierCommands.setPaid(standIn);
        DepositItemActivity paid = open(cashier, "Card");
        fillCard(paid, "4111111111111111");
        paid.findViewById(R.id.btn_withdraw_deposit).performClick();
        assertEquals("The payment went through", pay(paid, ""));
        // 270 is the player's balance plus the 20 paid, the same 250 start that the withdraw
        // test's 250 − 50 − 30 = 170 implies.
        Wait.until("the new balance", () -> UserInformation.getInstance().getUserInformationJson().get("balance").getAsDouble() == 270);
    }

    @Test
    public void withdrawPrefillsTheBankInfoShowsTheReplyAndRebuildsAFormDrawForm() {
        BackendStandIn standIn = signInOnTheLoginPage();
        synchronized (standIn) {
            // Empties the regexp of the first confirm field of the withdraw system at index 1
            // before any screen reads the list.
            withdrawSystem(standIn, 1).getAsJsonArray("confirm_fields").get(0).getAsJsonObject().addProperty("regexp", "");
        }
        DepositActivity cashier = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ((TabLayout) cashier.findViewById(R.id.tabs)).getTabAt(1).select();

        DepositItemActivity bank = open(cashier, "Bank transfer");
        assertEquals("Withdraw", ((Button) bank.findViewById(R.id.btn_withdraw_deposit)).getText().toString());
        Wait.until("the bank info", () -> "MT84MALT011000012345MTLCAST001S".equals(field(bank, "iban").getInputText()));
        assertEquals("Bank of Valletta", field(bank, "bank_name").getInputText());
        field(bank, "amount").setInputText("50");
        bank.findViewById(R.id.btn_withdraw_deposit).performClick();
        // The reply formats the amount with two decimals, so 50 becomes "50.00 EUR".
        Wait.until("the reply", () -> "Your withdrawal of 50.00 EUR is on its way".equals(dialogMessage()));

        DepositItemActivity wallet = open(cashier, "E-wallet");
        field(wallet, "wallet_id").setInputText("W12345");
        field(wallet, "amount").setInputText("30");
        wallet.findViewById(R.id.btn_withdraw_deposit).performClick();
        // After the first submit the wallet screen swaps its fields for the confirmation form, so
        // a password field appears and wallet_id is gone.
        Wait.until("the confirmation form", () -> field(wallet, "password") != null);
        assertNull(field(wallet, "wallet_id"));
        EditTextPaymentField password = field(wallet, "password");
        Button send = wallet.findViewById(R.id.btn_withdraw_deposit);
        // A valid password cut below its minimum length, or emptied, is not sent.
        for (String text : new String[]{"Sec", ""}) {
            // The valid password is typed first and the bad text after it, so each case changes a
            // valid field into an invalid one.
            password.setInputText("Secret123");
            password.setInputText(text);
            send.performClick();
            // A button that is still enabled shows that the click sent nothing.
            assertTrue(send.isEnabled());
        }
        password.setInputText("Secret123");
        send.performClick();
        Wait.until("the reply", () -> "Your withdrawal of 30.00 EUR is on its way".equals(dialogMessage()));
        // Both withdrawals, 50 and 30, come off the balance, leaving 170.
        Wait.until("the new balance", () -> UserInformation.getInstance().getUserInformationJson().get("balance").getAsDouble() == 170);
    }

    @Test
    public void aCardScanFillsNumberExpiryAndHolder() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        DepositItemActivity card = open(Robolectric.buildActivity(DepositActivity.class).setup().get(), "Card");
        card.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is started requiring the cardholder name.
        assertTrue(scan.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false));

        // A scan result with number, expiry month 3, year 2030, CVV, no postal code and the
        // holder's name.
        CreditCard result = new CreditCard("4111111111111111", 3, 2030, "123", null, "ANNA PLAYER");
        shadowOf(card).receiveResult(scan.intent, CardIOActivity.RESULT_CARD_INFO, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, result));
        assertEquals("4111111111111111", field(card, "card_number").getInputText());
        // The month is zero-padded to two digits, so 3 is shown as "03".
        assertEquals("03", field(card, "expirity_month").getInputText());
        assertEquals("2030", field(card, "expirity_year").getInputText());
        assertEquals("ANNA PLAYER", field(card, "cardholder").getInputText());
    }

    @Test
    public void countryFieldsTheAmountFlagAndTheDisabledFlagOfThePaymentData() {
        BackendStandIn standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        synchronized (standIn) {
            // The bank-transfer system at withdraw index 0 loses has_amount and gains a country
            // field before the cashier loads.
            JsonObject bank = withdrawSystem(standIn, 0);
            bank.remove("has_amount");
            bank.getAsJsonArray("fields").add(JsonParser.parseString("{\"key\": \"country\", \"title\": \"Country\", \"type\": \"country\"}"));
        }
        DepositActivity cashier = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ((TabLayout) cashier.findViewById(R.id.tabs)).getTabAt(1).select();
        DepositItemActivity bank = open(cashier, "Bank transfer");
        // Without has_amount the screen builds no amount field.
        assertNull(field(bank, "amount"));
        EditTextPaymentField country = field(bank, "country");
        assertEquals(View.VISIBLE, country.findViewById(R.id.payment_spinner).getVisibility());
        // A country field is shown as a spinner, with Austria as its selected value.
        assertEquals("Austria", country.getInputText());

        // A disabled field stays disabled through the Parcel of an Intent.
        PaymentSystemField disabled = new Gson().fromJson("{\"key\": \"iban\", \"disabled\": true}", PaymentSystemField.class);
        Parcel parcel = Parcel.obtain();
        disabled.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it is rewound to 0 before CREATOR
        // reads the field back.
        parcel.setDataPosition(0);
        assertTrue(PaymentSystemField.CREATOR.createFromParcel(parcel).isDisabled());
    }

    /** Signs the stand-in's player in on the login page, as a player does. */
    private static BackendStandIn signInOnTheLoginPage() {
        BackendStandIn standIn = StandInSession.open();
        LoginActivity login = Forms.openLogin(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), new ArrayList<>());
        Forms.type(Forms.page(login, "sign_in"), "player@mail.example", "Secret123");
        login.findViewById(R.id.signIn_btn).performClick();
        // The login screen finishing marks a successful sign-in.
        Wait.until("the sign-in", login::isFinishing);
        return standIn;
    }

    /** Picks the payment system of that name in the cashier's list and opens its screen. */
    private static DepositItemActivity open(DepositActivity cashier, String name) {
        ListView list = cashier.findViewById(R.id.payment_systems_list);
        // Payment systems load asynchronously, so this waits until the named one is in the adapter
        // before clicking it.
        Wait.until(name, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && indexOf(list, name) >= 0);
        // The item click is what starts DepositItemActivity; the screen is then built from the
        // intent the cashier started.
        list.performItemClick(null, indexOf(list, name), 0);
        return Robolectric.buildActivity(DepositItemActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
    }

    private static JsonObject withdrawSystem(BackendStandIn standIn, int index) {
        return standIn.state().getAsJsonObject("payment_systems").getAsJsonArray("withdraw").get(index).getAsJsonObject();
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals, which returns -1 when no row
            // matches.
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void fillCard(Activity card, String number) {
        field(card, "card_number").setInputText(number);
        field(card, "expirity_month").setInputText("03");
        field(card, "expirity_year").setInputText("2030");
        field(card, "cardholder").setInputText("Anna Player");
        field(card, "amount").setInputText("20");
    }

    private static EditTextPaymentField field(Activity screen, String key) {
        // Each payment field carries its key as a tag, and findViewWithTag returns null when a key
        // has no field.
        return ((ViewGroup) screen.findViewById(R.id.main_container)).findViewWithTag(key);
    }

    /**
     * Waits for the payment page the deposit opens, follows it as its WebView would (the page
     * redirects to the return url, here with more parameters), and hands the page's result back:
     * the dialog's message.
     */
    private static String pay(DepositItemActivity item, String moreParameters) throws IOException {
        Wait.until("the payment page", () -> shadowOf(item).peekNextStartedActivityForResult() != null && shadowOf(item)
                .peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(PaymentSystemConfirmActivity.class.getName()));
        ShadowActivity.IntentForResult page = shadowOf(item).getNextStartedActivityForResult();
        PaymentSystemConfirmActivity confirm = Robolectric.buildActivity(PaymentSystemConfirmActivity.class, page.intent).setup().get();
        WebView web = confirm.findViewById(R.id.web_view);
        String redirect;
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            redirect = response.header("Location");
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + moreParameters);
        assertTrue(confirm.isFinishing());
        // The page's result code and intent are handed back to the item screen, which then shows
        // the outcome dialog.
        shadowOf(item).receiveResult(page.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        return dialogMessage();
    }

    private static String dialogMessage() {
        // Returns null when no dialog has been shown yet, so Wait.until keeps polling.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }
}
