package com.renbevia.common.loyaltypoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.activities.ExchangeActivity;
import com.renbevia.common.exchangeshop.activities.ExchangeShopActivity;
import com.renbevia.common.exchangeshop.activities.ExchangeShopDetailActivity;
import com.renbevia.common.loyaltypoints.activities.LoyaltyPointsActivity;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @After
    public void tearDown() {
        // Glide is a process-wide singleton, so it is torn down to keep image loads from one test
        // out of the next.
        Glide.tearDown();
    }

    @Test
    public void profileOpensTheLoyaltyScreenWithLevelPointsTiersDialogsAndExchangeButtons() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        Intent intent = SignedIn.openFromProfile("Loyalty points");
        // The profile item's intent must target the loyalty screen before that screen is built
        // from it.
        assertEquals(LoyaltyPointsActivity.class.getName(), intent.getComponent().getClassName());

        LoyaltyPointsActivity loyalty = Robolectric.buildActivity(LoyaltyPointsActivity.class, intent).setup().get();
        RecyclerView tiers = loyalty.findViewById(R.id.loyalty_points_recycler);
        Wait.until("the tiers", () -> tiers.getChildCount() > 0);
        // The adapter holds five tiers, even if fewer rows are laid out.
        assertEquals(5, tiers.getAdapter().getItemCount());
        assertEquals("0 points a month", text(tiers.getChildAt(0), R.id.loyalty_month_points));
        // Silver with 6000 points this month: above Silver's 4999, so Gold is next.
        assertEquals("Silver", text(loyalty, R.id.header_loyalty_type));
        assertEquals("1000+", text(loyalty, R.id.pack_minimum_value));
        assertEquals("Gold", text(loyalty, R.id.next_status_update));
        assertEquals("In 30 days", text(loyalty, R.id.update_loyalty));
        assertEquals("5000", text(loyalty, R.id.loyalty_point));
        assertEquals("6000", text(loyalty, R.id.header_loyalty_point_value));
        assertEquals(12, ((ProgressBar) loyalty.findViewById(R.id.loyalty_progress)).getProgress());

        // Each pair is an info button and the string resource its dialog must show.
        int[][] dialogs = {{R.id.month_points_loyalty_info, R.string.month_points_loyalty_info},
                {R.id.exchangeable_loyalty_info, R.string.exchangeable_loyalty_info},
                {R.id.next_status_update_info, R.string.next_status_update_info}};
        for (int[] dialog : dialogs) {
            loyalty.findViewById(dialog[0]).performClick();
            // dialogText reads only the latest dialog, so each click has to open a new one.
            assertEquals(loyalty.getString(dialog[1]), dialogText());
        }
        loyalty.findViewById(R.id.exchange_btn).performClick();
        // getNextStartedActivity consumes the intent, so the shop check below sees only its own.
        assertEquals(ExchangeActivity.class.getName(), shadowOf(loyalty).getNextStartedActivity().getComponent().getClassName());
        loyalty.findViewById(R.id.exchange_shop_btn).performClick();
        assertEquals(ExchangeShopActivity.class.getName(), shadowOf(loyalty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangesOnlyAllowedAmountsThePlayerHas() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        EditText amount = exchange.findViewById(R.id.exchange_edt);
        View button = exchange.findViewById(R.id.exchange_btn);
        amount.setText("999");
        // 999 and 100001 leave the button disabled while 100000 enables it, so the upper bound is
        // inclusive.
        assertFalse(button.isEnabled());
        amount.setText("100001");
        assertFalse(button.isEnabled());
        amount.setText("100000");
        assertTrue(button.isEnabled());

        // The player has 5000 points.
        amount.setText("6000");
        button.performClick();
        // 6000 is more than the 5000 points held, so the dialog shows the not-enough-points text.
        assertEquals(exchange.getString(R.string.dont_have_point), dialogText());

        amount.setText("1500");
        button.performClick();
        Wait.until("the exchange", () -> exchange.getString(R.string.point_exchange_successful).equals(dialogText()));
        // 5000 minus the 1500 exchanged leaves 3500 points.
        assertEquals(3500, UserInformation.getInstance().getUserInformationJson().get("loyalty_point").getAsInt());
        assertEquals(25.0, UserInformation.getInstance().getUserInformationJson().get("bonus_balance").getAsDouble(), 0);
    }

    @Test
    public void shopListsProductsWithImagesAndExchangesPointsForOne() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        ExchangeShopActivity shop = Robolectric.buildActivity(ExchangeShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.exchange_shop_list);
        Wait.until("the products", () -> list.getChildCount() == 3);
        assertEquals("Free spins pack", text(list.getChildAt(0), R.id.exchange_shop_title));
        assertEquals("25000 Pts", text(list.getChildAt(2), R.id.exchange_shop_point));
        ImageView image = list.getChildAt(0).findViewById(R.id.exchange_shop_img);
        Wait.until("the product image", () -> image.getDrawable() != null);

        // 25000 points: more than the player's 5000, so no terms and no exchange.
        ExchangeShopDetailActivity tooDear = detail(shop, list.getChildAt(2));
        assertEquals(View.VISIBLE, tooDear.findViewById(R.id.exchange_shop_not_balance).getVisibility());
        // The checkbox is INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, tooDear.findViewById(R.id.exchange_shop_detail_cb).getVisibility());
        assertFalse(tooDear.findViewById(R.id.exchange_shop__detail_get_btn).isEnabled());

        ExchangeShopDetailActivity bonus = detail(shop, list.getChildAt(1));
        assertEquals("4000 Pts", text(bonus, R.id.exchange_shop_detail_point));
        View get = bonus.findViewById(R.id.exchange_shop__detail_get_btn);
        CheckBox terms = bonus.findViewById(R.id.exchange_shop_detail_cb);
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertFalse(get.isEnabled());
        terms.setChecked(true);
        // The get button is enabled only once the terms are checked.
        assertTrue(get.isEnabled());
        get.performClick();
        Wait.until("the exchange", () -> bonus.getString(R.string.point_exchange_successful).equals(dialogText()));
        // 5000 minus the 4000-point product leaves 1000.
        assertEquals(1000, UserInformation.getInstance().getUserInformationJson().get("loyalty_point").getAsInt());
    }

    @Test
    public void pointsThatArriveAfterTheScreenIsLeftAreDropped() {
        BackendStandIn standIn = SignedIn.player(RuntimeEnvironment.getApplication());
        synchronized (standIn) {
            Robolectric.buildActivity(LoyaltyPointsActivity.class).setup().pause().stop().destroy();
        }
        // The test has no assertion: it passes if handling the late replies throws nothing.
        Wait.forEarlierReplies();
    }

    private static ExchangeShopDetailActivity detail(Activity shop, View row) {
        row.findViewById(R.id.exchange_shop_get).performClick();
        // Builds the detail screen from the intent the row's get button started.
        return Robolectric.buildActivity(ExchangeShopDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null before any dialog exists, so Wait.until can poll before one opens.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_limit_dialog_info)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
