/*
 * One test runs the reality-check service through its timers by moving Robolectric's main-looper
 * clock instead of waiting in real time. It records each "RealityCheckUpdates" broadcast as
 * "Status time" and notes when the forced-logout listener fires. The sequence is: 30 virtual
 * minutes raise the active-time report and dialog; its links start three screens; "remain logged
 * in" replaces the timer; a further 30 minutes reports both periods; and logout finishes the
 * screen and clears the session timer. haveRealityCheck is switched on for the test and off again
 * in finally.
 */
package com.renbevia.common.realitycheckservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.profile.activities.AboutAsActivity;
import com.renbevia.common.profile.activities.ContactAsActivity;
import com.renbevia.common.profile.activities.ResponsibleGamingActivity;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.testing.Wait;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RealityCheckTest {

    @Test
    public void timersBroadcastTheDialogKeepsTheSessionOrLogsOut() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.player(app); // session_duration 60 and active_time_in_casino 30 minutes
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing time extra is recorded as -1, which makes it stand out in the list.
                broadcasts.add(intent.getStringExtra("Status") + " " + intent.getLongExtra("time", -1));
            }
        }, new IntentFilter("RealityCheckUpdates"));
        AtomicBoolean loggedOut = new AtomicBoolean();
        // The forced logout is replaced by a listener that only sets the flag; logoutError is left
        // empty.
        ConfigurationUtils.getInstance().setForceLogout(new LogoutListnener() {
            @Override
            public void logout() {
                loggedOut.set(true);
            }

            @Override
            public void logoutError() {
            }
        });
        // The main JSON is shared, so the finally block switches the flag back to false.
        ConfigUtils.getInstance().getMainJson().put("haveRealityCheck", true);
        try {
            AboutAsActivity screen = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
            // As the app does after login with haveRealityCheck. Robolectric does not create bound
            // services itself: the test creates it and hands its binder to bindService.
            RealityCheckService service = Robolectric.setupService(RealityCheckService.class);
            // onBind(null) supplies the service's binder; registering it under the service's
            // component name lets the manager's bindService receive it.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RealityCheckService.class), service.onBind(null));
            // The manager is given the about screen as its host, so started activities and
            // finishing are checked on that screen.
            new UserCommonManager(new UserCommonModel(screen, "", "", 1, "eng", "key", UserCommonType.Casino, "sid", false), null)
                    .startRealityCheckService();

            // idleFor moves the clock forward and runs every main-looper task that falls due: 30
            // minutes is 30 × 60 × 1000 = 1800000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            // Only the 30-minute active-time report is due here; the 60-minute session duration is
            // not yet due.
            assertEquals(Arrays.asList("active_time_in_casino 1800000"), broadcasts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Reality check", ((TextView) dialog.findViewById(R.id.title_reality_check)).getText().toString());
            // The two arrays are parallel: clicking links[i] must start screens[i].
            int[] links = {R.id.navigate_contact_us, R.id.navigate_responsible_gambling, R.id.navigate_account_history};
            Class<?>[] screens = {ContactAsActivity.class, ResponsibleGamingActivity.class, HistoryActivity.class};
            for (int i = 0; i < links.length; i++) {
                dialog.findViewById(links[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }

            // The current timer is kept so the test can check that "remain logged in" replaces it
            // with a new instance.
            CountDownTimerPausable first = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
            dialog.findViewById(R.id.btn_remain_logged_in).performClick();
            assertFalse(dialog.isShowing());
            assertNotSame(first, RealityCheckManager.getInstance().getCountDownTimerRealityCheck());
            // The total is now 60 minutes, 3600000 ms, which is due for both the active-time and
            // session-duration reports.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            // The second report counts both periods of play.
            assertTrue(broadcasts.toString(), broadcasts.contains("active_time_in_casino 3600000"));
            assertTrue(broadcasts.toString(), broadcasts.contains("session_duration 3600000"));

            // The latest dialog is the one raised by the second report.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
            // The logout listener may fire asynchronously, so the test waits for its flag before
            // checking the screen.
            Wait.until("the logout", loggedOut::get);
            assertTrue(screen.isFinishing());
            // After logout the manager holds no session-duration timer.
            assertNull(RealityCheckManager.getInstance().getCountDownTimerSessionDuration());
        } finally {
            ConfigUtils.getInstance().getMainJson().put("haveRealityCheck", false);
        }
    }
}
