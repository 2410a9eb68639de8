package com.renbevia.common.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.common.R;
import com.renbevia.common.cashier.model.DepositLimit;
import com.renbevia.common.cashier.model.LoginHistory;
import com.renbevia.common.cashier.model.Limits;
import com.renbevia.common.profile.activities.BetLimitActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.profile.listeners.DepositLimitListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.listeners.SwarmSocketListenerWithParams;
import com.renbevia.common.profile.presenters.DepositLimitPresenter;
import com.renbevia.common.profile.presenters.LoginHistoryPresenter;
import com.renbevia.common.profile.presenters.RealityCheckPresenter;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.AuthCommands;
import standin.BackendStandIn;

/**
 * Bet limits, deposit limits, login history and the reality check presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because callbacks add to it from other threads while the test polls
     * it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Test
    public void betLimitsFromTheProfileShowSaveAndNeedOneField() {
        SignedIn.player(app);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The first view whose text contains "Bet limits" is clicked, so the label must not match
        // anything earlier in the container.
        withText(profile.findViewById(R.id.main_container), "Bet limits").get(0).performClick();
        BetLimitActivity screen = Robolectric.buildActivity(BetLimitActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Wait.until("the limits", () -> "100.0".equals(text(screen, R.id.et_daily)));
        // The daily remaining shows 80 of a 100 limit, so 20 has already been bet.
        assertEquals("Remaining:80.0", text(screen, R.id.tv_daily_remaining));
        assertEquals("Remaining:50.0", text(screen, R.id.tv_single_remaining));

        ((TextView) screen.findViewById(R.id.et_daily)).setText("60");
        ((TextView) screen.findViewById(R.id.et_monthly)).setText("");
        screen.findViewById(R.id.save_button).performClick();
        Wait.until("the success dialog", () -> "Your bet limits are saved".equals(dialogMessage()));

        BetLimitActivity again = Robolectric.buildActivity(BetLimitActivity.class).setup().get();
        Wait.until("the new limits", () -> "60.0".equals(text(again, R.id.et_daily)));
        // The new daily limit of 60 minus the 20 already bet leaves 40.
        assertEquals("Remaining:40.0", text(again, R.id.tv_daily_remaining));
        assertEquals("", text(again, R.id.et_monthly)); // 0 is no limit
        ((TextView) again.findViewById(R.id.et_daily)).setText(".");
        again.findViewById(R.id.save_button).performClick();
        // Checked without waiting, so the invalid field is rejected as soon as save is clicked.
        assertEquals("Invalid field", dialogMessage());
        for (int field : new int[]{R.id.et_daily, R.id.et_weekly, R.id.et_monthly, R.id.et_single}) {
            ((TextView) again.findViewById(field)).setText("");
        }
        again.findViewById(R.id.save_button).performClick();
        assertEquals("Fill in at least one limit", dialogMessage());
    }

    @Test
    public void depositLimitsGetSetByTypeCodeAndRefuseANegative() {
        SignedIn.player(app);
        AtomicReference<DepositLimit> limits = new AtomicReference<>();
        // Gets report to the DepositLimitListener, while sets report to the shared socket
        // listener.
        DepositLimitPresenter presenter = new DepositLimitPresenter(new DepositLimitListener() {
            @Override
            public void onSwarmSuccess(DepositLimit depositLimit) {
                limits.set(depositLimit);
            }

            @Override
            public void onSwarmBackendError(String error) {
                heard.add("get error " + error);
            }
        }, socketListener());
        presenter.getUserDepositLimits();
        Wait.until("the limits", () -> limits.get() != null);
        // The TreeMap orders the limits by type code, so the string comparison is stable.
        assertEquals("{2=1000, 3=200, 4=500}", amounts(limits.getAndSet(null)));

        presenter.setUserDepositLimit(800, 100, 300);
        presenter.setUserWeeklyDepositLimit(150);
        presenter.setUserWeeklyDepositLimit(-5);
        // The three set replies are recorded in order of arrival; the -5 weekly limit is refused
        // with InvalidLimit.
        Wait.until("three replies", () -> heard.size() == 3);
        assertEquals("[ok, ok, error InvalidLimit]", heard.toString());
        presenter.getUserDepositLimits();
        Wait.until("the limits", () -> limits.get() != null);
        // Type 4 holds 150 rather than 300, so the weekly set changed that type and the refused -5
        // left it alone.
        assertEquals("{2=800, 3=100, 4=150}", amounts(limits.get()));
    }

    @Test
    public void loginHistoryOfTodayAndOfAPeriod() {
        SignedIn.player(app); // the login of today
        List<List<LoginHistory>> replies = new CopyOnWriteArrayList<>();
        LoginHistoryPresenter presenter = new LoginHistoryPresenter(new SwarmSocketListenerWithParams() {
            @Override
            public void swarmSuccess(List<LoginHistory> list) {
                replies.add(list);
            }

            @Override
            public void swarmBackendError(String message) {
                replies.add(new ArrayList<>());
            }
        });
        // Asks for today's history; the player's sign-in above is its one entry.
        presenter.getClientLoginHistory(presenter.getFirstHistory());
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Fields below seconds are not cleared, so the milliseconds are those of the moment the
        // test runs.
        from.set(2024, Calendar.MAY, 1, 0, 0, 0);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.DATE, 31);
        // The call with no end date is expected to bring no reply, since exactly two lists are
        // then read by position.
        presenter.openSelectedHistory(from, null);
        presenter.openSelectedHistory(from, to);
        Wait.until("two replies", () -> replies.size() == 2);
        assertEquals(1, replies.get(0).size());
        LoginHistory today = replies.get(0).get(0);
        assertEquals("127.0.0.1 Android", today.getIp() + " " + today.getSource());
        // Login times are in seconds, so the entry must be less than 600 s, or 10 minutes, old.
        assertTrue(System.currentTimeMillis() / 1000 - today.getTime() < 600);
        assertEquals(2, replies.get(1).size());
        LoginHistory newest = replies.get(1).get(0);
        assertEquals(1714640000, newest.getTime());
        assertEquals("192.0.2.44", newest.getIp());
        assertEquals("Web", newest.getSource());
    }

    @Test
    public void realityCheckPageBuildsPeriodsMapToSecondsAndTheActiveTimeIsSet() {
        BackendStandIn standIn = SignedIn.player(app);
        // A plain activity hosts the profile layout so the presenter can find its views and the
        // test can click them.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_profile_usercommon);
        RealityCheckPresenter presenter = new RealityCheckPresenter(host, new OnViewChangeListener() {
            @Override
            public void onViewCreated(boolean isActionBtnEnabled) {
                heard.add("created " + isActionBtnEnabled);
            }

            @Override
            public void onPageChangeListener(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff) {
            }

            @Override
            public void showError(String error) {
            }
        }, null, link -> heard.add("link " + link), socketListener());
        withText(host.findViewById(R.id.main_container), "Responsible gaming").get(0).performClick();
        // The click reported the view as created with its action button enabled, then opened the
        // responsible_gaming link.
        assertEquals("[created true, link responsible_gaming]", heard.toString());

        presenter.initTimeList(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1,
                Arrays.asList(host.getString(R.string.no_limit), "15 " + host.getString(R.string.mins), "2 hours")));
        // Labels map to seconds: no limit gives 0, "15 mins" gives 900 and "2 hours" gives 7200.
        assertEquals(Arrays.asList(0, 900, 7200), presenter.getPeriodsList());
        presenter.updateUserActiveTime(presenter.getSelectedPertiodByPosition(1));
        // Two entries were already recorded, so the third is the update's reply.
        Wait.until("the update", () -> heard.size() == 3);
        assertEquals("ok", heard.get(2));
        synchronized (standIn) {
            assertEquals(15, AuthCommands.user(standIn, SignedIn.PLAYER_ID).get("active_time_in_casino").getAsInt());
        }
    }

    private SwarmSocketListener socketListener() {
        return new SwarmSocketListener() {
            @Override
            public void swarmSuccess() {
                heard.add("ok");
            }

            @Override
            public void swarmBackendError(String message) {
                heard.add("error " + message);
            }
        };
    }

    private static String amounts(DepositLimit depositLimit) {
        Map<Integer, Integer> amounts = new TreeMap<>();
        for (Limits limit : depositLimit.getLimits()) {
            // A repeated type code overwrites the earlier amount.
            amounts.put(limit.getType(), limit.getAmount());
        }
        return amounts.toString();
    }

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }

    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the phrase, ignoring case, so callers
        // take the first match.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
