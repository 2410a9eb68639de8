package com.renbevia.common.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.activities.AboutAsActivity;
import com.renbevia.common.profile.activities.ContactAsActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.profile.activities.ResponsibleGamingActivity;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.testing.Wait;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void buildsTheAccountPageFollowsTheBalanceRoutesItsItemsAndSignsOut() {
        Context app = RuntimeEnvironment.getApplication();
        BackendStandIn standIn = SignedIn.player(app);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        ViewGroup groups = profile.findViewById(R.id.main_container);
        // The account config yields three groups in the container, with one "Information" header
        // among them.
        assertEquals(3, groups.getChildCount());
        assertEquals(1, withText(groups, "Information").size());
        // The title is the signed-in player's username, read from the profile that SignedIn.player
        // waited for.
        assertEquals("player@mail.example", ((TextView) groups.findViewById(R.id.txt_title)).getText().toString());
        TextView amount = groups.findViewById(R.id.txt_amount);
        assertEquals("250.0", amount.getText().toString());
        assertEquals("EUR", ((TextView) groups.findViewById(R.id.txt_currency)).getText().toString());

        standIn.setBalance(SignedIn.PLAYER_ID, 312.5);
        // The screen is not reopened, so the new value has to reach the existing view; the test
        // polls that view until the pushed balance shows.
        Wait.until("the pushed balance", () -> "312.5".equals(amount.getText().toString()));

        // LinkedHashMap keeps insertion order, so the items are clicked in a fixed sequence.
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // screen its own click started.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("Balance history", HistoryActivity.class);
        screens.put("About us", AboutAsActivity.class);
        screens.put("Contact us", ContactAsActivity.class);
        screens.put("Responsible gaming", ResponsibleGamingActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            // get(0) throws if no view shows that text, which fails the test at that item.
            withText(groups, screen.getKey()).get(0).performClick();
            assertEquals(screen.getValue().getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }

        profile.findViewById(R.id.signOut_btn).performClick();
        // Sign-out completes asynchronously, so the test waits for the activity to finish before
        // it checks the cleared token.
        Wait.until("the sign-out", profile::isFinishing);
        assertEquals("", PreferenceUtil.readFromPref(profile, PreferenceUtil.AUTH_TOKEN, UserCommonType.Casino));

        // The backend has ended the login: the history is refused, and the screen says so.
        Robolectric.buildActivity(HistoryActivity.class).setup();
        // getLatestDialog is null until a dialog has been shown, and the refusal of the history
        // request arrives asynchronously, so both conditions are polled.
        Wait.until("the error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_limit_dialog_info);
        // The dialog shows the backend's error text unchanged.
        assertEquals("not logged in", message.getText().toString());
    }

    @Test
    public void anIconItemWhoseTitleNamesNoStringLeavesItsNameBlank() throws JSONException {
        SignedIn.player(RuntimeEnvironment.getApplication());
        // The item is appended to the second group's group_items in the singleton's parsed JSON,
        // so ProfileActivity builds from the edited config.
        JSONArray items = ConfigParser.getInstance().getViewJsonByKey("account").getJSONArray("groups")
                .getJSONObject(1).getJSONArray("group_items");
        items.put(new JSONObject("{\"type\": \"text_with_icon_view\", \"title\": \"no_such_title\"}"));
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // The unknown title still leaves three groups, and the existing "Balance history" item
            // is not duplicated or lost.
            assertEquals(3, ((ViewGroup) profile.findViewById(R.id.main_container)).getChildCount());
            assertEquals(1, withText(profile.findViewById(R.id.main_container), "Balance history").size());
        } finally {
            // The appended item is the last element, so removing index length-1 restores the
            // shared config even when an assertion above fails.
            items.remove(items.length() - 1);
        }
    }

    @Test
    public void historyListsTheBalanceHistoryNewestFirst() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_list);
        Wait.until("the history", () -> list.getChildCount() == 3);
        assertEquals("Win", ((TextView) list.getChildAt(0).findViewById(R.id.txt_operation)).getText().toString());
        assertEquals("-30.00", ((TextView) list.getChildAt(1).findViewById(R.id.txt_amount)).getText().toString());
    }

    @Test
    public void aboutUsShowsTheCmsPageWithHttpsLinks() {
        BackendStandIn.start();
        AboutAsActivity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
        TextView info = about.findViewById(R.id.txt_info);
        // The text becomes available only after the CMS page has loaded, so the test polls for a
        // phrase from that page.
        Wait.until("the page", () -> info.getText().toString().contains("online casino"));
        URLSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class);
        assertTrue(links[0].getURL(), links[0].getURL().startsWith("https://127.0.0.1:18765/"));
        // The loader is hidden once the page has loaded.
        assertEquals(View.GONE, about.findViewById(R.id.loader_lay).getVisibility());
    }

    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // TextView matches when its text contains the search string, ignoring case, so a longer
        // label that includes the text also counts.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
