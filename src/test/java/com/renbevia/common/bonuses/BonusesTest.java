package com.renbevia.common.bonuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.bonuses.activities.BonusDetailsActivity;
import com.renbevia.common.bonuses.adapters.FreeSpinBonusAdapter;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.AuthCommands;
import standin.BackendStandIn;

/**
 * The tall h1200dp screen gives every row of each list room to be laid out as a child, which the
 * child counts below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BonusesTest {

    @Test
    public void profileOpensBonusesListedAfterThePromoCodeRowWhoseCodesApply() {
        BackendStandIn standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        // The intent that the profile's Bonuses entry starts, so the screen is reached the way a
        // player reaches it.
        Intent intent = SignedIn.openFromProfile("Bonuses");
        assertEquals(BaseBonusesActivity.class.getName(), intent.getComponent().getClassName());

        BaseBonusesActivity bonuses = Robolectric.buildActivity(BaseBonusesActivity.class, intent).setup().get();
        RecyclerView list = bonuses.findViewById(R.id.available_bonuses_recycler_view);
        // The casino's bonuses: no free bet, no bonus of an unapplied promo code.
        Wait.until("the bonuses", () -> list.getChildCount() == 4);
        assertEquals("Welcome bonus", text(list.getChildAt(1), R.id.txt_name));
        assertEquals("100.0 EUR", text(list.getChildAt(1), R.id.txt_amount));
        assertEquals("x30", text(list.getChildAt(1), R.id.txt_wagering_req));
        // Row 1 is not yet claimed and offers Claim, row 2 is claimed and offers Cancel, and row 3
        // hides its action entirely.
        assertEquals("Claim", text(list.getChildAt(1), R.id.txt_action));
        assertEquals("Cancel", text(list.getChildAt(2), R.id.txt_action));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.txt_action).getVisibility());
        // The deposit link on a bonus row opens the cashier's deposit screen.
        list.getChildAt(1).findViewById(R.id.txt_action_deposit).performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(bonuses).getNextStartedActivity().getComponent().getClassName());

        View apply = list.getChildAt(0).findViewById(R.id.btn_apply);
        EditText code = list.getChildAt(0).findViewById(R.id.txt_code);
        // With an empty code the error message is asserted without any wait, so it is shown by the
        // screen itself, with no answer needed.
        apply.performClick();
        assertEquals(bonuses.getString(R.string.promo_code_error_message), dialogText());
        code.setText("NOPE");
        apply.performClick();
        Wait.until("the refusal", () -> "The promo code NOPE is not valid.".equals(dialogText()));
        code.setText("SPRING24");
        apply.performClick();
        Wait.until("the promo code", () -> bonuses.getString(R.string.promo_code_applied_message).equals(dialogText()));
        synchronized (standIn) {
            assertEquals("[\"SPRING24\"]", standIn.state().getAsJsonObject("player_bonuses").getAsJsonObject("1001").get("promo_codes").toString());
        }
    }

    @Test
    public void claimsOnlyWhenVerifiedIfConfiguredAndCancelsAfterShowingTheRealMoney() throws Exception {
        BackendStandIn standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        synchronized (standIn) {
            AuthCommands.user(standIn, SignedIn.PLAYER_ID).addProperty("is_verified", false);
        }
        standIn.setBalance(SignedIn.PLAYER_ID, 250.0);
        // Waits until the profile the app holds shows the player as unverified, so the claim below
        // sees that flag.
        Wait.until("the unverified profile", () -> !UserInformation.getInstance().getUserInformationJson().get("is_verified").getAsBoolean());
        BaseBonusesActivity bonuses = Robolectric.buildActivity(BaseBonusesActivity.class).setup().get();
        RecyclerView list = bonuses.findViewById(R.id.available_bonuses_recycler_view);
        Wait.until("the bonuses", () -> list.getChildCount() == 4);

        // The verification flag is turned on only around this one click and is reset in finally,
        // so a failing assert cannot leave it on for other tests.
        try {
            ConfigUtils.getInstance().getMainJson().put("haveAccountVerificationInBonus", true);
            // With verification required and the player unverified, Claim opens document
            // verification instead of claiming.
            list.getChildAt(1).findViewById(R.id.txt_action).performClick();
            assertEquals(DocumentVerificationActivity.class.getName(), shadowOf(bonuses).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ConfigUtils.getInstance().getMainJson().put("haveAccountVerificationInBonus", false);
        }

        // With the flag off again, Claim first asks for confirmation.
        list.getChildAt(1).findViewById(R.id.txt_action).performClick();
        assertEquals(bonuses.getString(R.string.are_you_sure_claim_bonus_msg), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Wait.until("the claimed bonus", () -> "Cancel".equals(text(list.getChildAt(1), R.id.txt_action)));

        list.getChildAt(2).findViewById(R.id.txt_action).performClick();
        // The cancel confirmation carries the real balance, 250.0 EUR, formatted into the message;
        // it is awaited because the message appears only once that amount is known.
        String confirm = bonuses.getString(R.string.are_you_sure_cancel_bonus_msg, "250.0", "EUR");
        Wait.until("the real money", () -> confirm.equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The cancelled bonus leaves the list, so four rows become three and Loyalty gift moves up
        // into row 2.
        Wait.until("the list without the cancelled bonus", () -> list.getChildCount() == 3);
        assertEquals("Loyalty gift", text(list.getChildAt(2), R.id.txt_name));
    }

    @Test
    public void detailsClaimTheBonusAndTheListReloads() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        BaseBonusesActivity bonuses = Robolectric.buildActivity(BaseBonusesActivity.class).setup().get();
        RecyclerView list = bonuses.findViewById(R.id.available_bonuses_recycler_view);
        Wait.until("the bonuses", () -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(R.id.img_info).performClick();
        // The details screen is started for a result; the request keeps its intent so that result
        // can be fed back to the list later.
        ShadowActivity.IntentForResult request = shadowOf(bonuses).getNextStartedActivityForResult();

        BonusDetailsActivity details = Robolectric.buildActivity(BonusDetailsActivity.class, request.intent).setup().get();
        assertEquals("Welcome bonus", text(details.findViewById(R.id.main_toolbar), R.id.page_title));
        assertEquals("We double your first deposit up to 100 EUR.", text(details.getWindow().getDecorView(), R.id.txt_description));
        details.findViewById(R.id.btn_claim).performClick();
        // Claiming finishes the details screen with RESULT_OK.
        Wait.until("the claim", details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Delivering RESULT_OK back to the list makes it reload, after which row 1 shows Cancel
        // because the bonus is now claimed.
        shadowOf(bonuses).receiveResult(request.intent, Activity.RESULT_OK, null);
        Wait.until("the reloaded list", () -> "Cancel".equals(text(list.getChildAt(1), R.id.txt_action)));
    }

    @Test
    public void freeSpinsListWithGameIdsClaimAndReturnTheGamesOfATappedBonus() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        BaseBonusesActivity bonuses = Robolectric.buildActivity(BaseBonusesActivity.class).setup().get();
        // Two lists: new free-spin bonuses and already activated ones.
        RecyclerView fresh = bonuses.findViewById(R.id.rv_new_free_spin);
        RecyclerView activated = bonuses.findViewById(R.id.rv_activated_free_spin);
        Wait.until("the free spins", () -> fresh.getChildCount() == 2 && activated.getChildCount() == 1);
        FreeSpinBonusAdapter freshAdapter = (FreeSpinBonusAdapter) fresh.getAdapter();
        FreeSpinBonusAdapter activatedAdapter = (FreeSpinBonusAdapter) activated.getAdapter();
        // Game ids arrive after the rows themselves, so they are awaited separately before being
        // compared.
        Wait.until("the game ids", () -> freshAdapter.getBonusModels().get(1).getGameIds() != null
                && activatedAdapter.getBonusModels().get(0).getGameIds() != null);
        assertEquals(Arrays.asList(3, 7), freshAdapter.getBonusModels().get(0).getGameIds());
        assertEquals("Lucky sevens spins", text(fresh.getChildAt(0), R.id.tv_name));
        // The free-spin count is shown with an X suffix, 20 as "20X".
        assertEquals("20X", text(fresh.getChildAt(0), R.id.tv_free_spin_amount));
        // An activated bonus offers no claim button.
        assertEquals(View.GONE, activated.getChildAt(0).findViewById(R.id.btn_claim).getVisibility());

        fresh.getChildAt(0).findViewById(R.id.btn_claim).performClick();
        assertEquals(bonuses.getString(R.string.are_you_sure_claim_bonus_msg), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The claimed bonus moves between the lists: 2 new and 1 activated become 1 and 2, and
        // Fruit spins moves up to the first row.
        Wait.until("the claimed bonus among the activated", () -> fresh.getChildCount() == 1 && activated.getChildCount() == 2);
        assertEquals("Fruit spins", text(fresh.getChildAt(0), R.id.tv_name));

        // Claiming the last new bonus empties that list, and the loader ends.
        fresh.getChildAt(0).findViewById(R.id.btn_claim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Wait.until("the empty new list", () -> fresh.getChildCount() == 0 && activated.getChildCount() == 3
                && activatedAdapter.getBonusModels().get(2).getGameIds() != null);
        // Once the new list is empty, every tab's loader must be hidden.
        for (Fragment tab : bonuses.getSupportFragmentManager().getFragments()) {
            assertEquals(View.GONE, tab.requireView().findViewById(R.id.loader_lay).getVisibility());
        }

        // Tapping an activated bonus finishes the screen with result code 100 and puts its game
        // ids, each preceded by a comma, into the result: 5, 8 and 13 give ",5,8,13".
        activated.getChildAt(2).performClick();
        assertTrue(bonuses.isFinishing());
        assertEquals(100, shadowOf(bonuses).getResultCode());
        assertEquals(",5,8,13", shadowOf(bonuses).getResultIntent().getStringExtra("gameIds"));
    }

    @Test
    public void answersThatComeAfterTheScreenIsLeftAreDropped() {
        // Without a signed-in player the lists are refused; with one they are answered.
        openAndLeave(StandInSession.open());
        BackendStandIn standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        openAndLeave(standIn);

        ActivityController<BaseBonusesActivity> bonuses = Robolectric.buildActivity(BaseBonusesActivity.class).setup();
        RecyclerView list = bonuses.get().findViewById(R.id.available_bonuses_recycler_view);
        Wait.until("the bonuses", () -> list.getChildCount() == 4);
        // While the monitor is held, both promo codes are sent and the screen is destroyed, so the
        // answers to all of them can arrive only after destruction; the test passes if nothing
        // throws once they come.
        synchronized (standIn) {
            for (String code : new String[]{"NOPE", "SPRING24"}) {
                ((EditText) list.getChildAt(0).findViewById(R.id.txt_code)).setText(code);
                list.getChildAt(0).findViewById(R.id.btn_apply).performClick();
            }
            bonuses.pause().stop().destroy();
        }
        Wait.forEarlierReplies();
    }

    /** Opens the bonuses screen while the stand-in holds its answers, leaves it, then lets them come. */
    private static void openAndLeave(BackendStandIn standIn) {
        // The whole lifecycle, from setup to destroy, runs while the monitor is held, so the first
        // list requests can be answered only after the screen is destroyed.
        synchronized (standIn) {
            Robolectric.buildActivity(BaseBonusesActivity.class).setup().pause().stop().destroy();
        }
        // Lets the held answers reach the destroyed screen before the caller moves on.
        Wait.forEarlierReplies();
    }

    /**
     * Returns null when there is no dialog or it has closed, so Wait.until keeps polling rather
     * than matching a dialog that is no longer showing.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
