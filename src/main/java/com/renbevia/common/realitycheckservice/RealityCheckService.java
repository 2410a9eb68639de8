/*
 * Runs two countdowns for the user, one for session duration and one for active time in the
 * casino, both read in minutes from the user information JSON. When a countdown finishes it
 * broadcasts a local "RealityCheckUpdates" intent with the status key and the total elapsed time
 * in milliseconds. Bound clients call remainLoggedActions to clear and restart the finished timer
 * and bump its multiplier, and resetCounts to set both multipliers back to one.
 */
package com.renbevia.common.realitycheckservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbevia.common.registration.model.UserInformation;

import java.util.concurrent.TimeUnit;

public class RealityCheckService extends Service {

    // binder given to clients (notice class declaration below)
    IBinder mBinder = new LocalBinder();

    /**
     * Number of periods completed, counting the current one; multiplied by the period length to
     * report total time.
     */
    private long countSessionDuration = 1;
    private long countRealityCheck = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Each start method returns early if its timer is already held in RealityCheckManager or
        // its JSON value is null.
        startTimerSessionDuration();
        startTimerRealityCheck();
    }

    // method for clients
    public void startTimerSessionDuration() {

        if (RealityCheckManager.getInstance().getCountDownTimerSessionDuration() == null && !UserInformation.getInstance().getUserInformationJson().get("session_duration").isJsonNull()) {
            // The setting is in minutes, e.g. 30 becomes 1,800,000 ms.
            long sessionDuration = TimeUnit.MINUTES.toMillis(UserInformation.getInstance().getUserInformationJson().get("session_duration").getAsInt());

            CountDownTimerPausable countDownTimerSessionDuration = new CountDownTimerPausable(sessionDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The multiplier is read when the timer finishes, so with a 30-minute setting
                    // the first finish reports 1,800,000 and, after one remainLoggedActions call,
                    // the next reports 3,600,000.
                    sendMessageToActivity("session_duration", sessionDuration * countSessionDuration);
                }
            };
            RealityCheckManager.getInstance().setCountDownTimerSessionDuration(countDownTimerSessionDuration);
            countDownTimerSessionDuration.start();
        }
    }

    // method for clients
    public void startTimerRealityCheck() {

        if (RealityCheckManager.getInstance().getCountDownTimerRealityCheck() == null && !UserInformation.getInstance().getUserInformationJson().get("active_time_in_casino").isJsonNull()) {
            long activeTimeInCasino = TimeUnit.MINUTES.toMillis(UserInformation.getInstance().getUserInformationJson().get("active_time_in_casino").getAsInt());

            // A value of zero starts no reality-check timer.
            if (activeTimeInCasino != 0) {
                CountDownTimerPausable countDownTimerRealityCheck = new CountDownTimerPausable(activeTimeInCasino, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        sendMessageToActivity("active_time_in_casino", activeTimeInCasino * countRealityCheck);
                    }
                };
                RealityCheckManager.getInstance().setCountDownTimerRealityCheck(countDownTimerRealityCheck);
                countDownTimerRealityCheck.start();

            }
        }
    }

    private void sendMessageToActivity(String status, long time) {
        Intent intent = new Intent("RealityCheckUpdates");
        intent.putExtra("Status", status);
        intent.putExtra("time", time);
        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // "RealityCheckUpdates" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //Remain Logged Actions
    public void remainLoggedActions(RealityCheckDialogType realityCheckDialogType) {

        switch (realityCheckDialogType) {
            case SESSION_DURATION_DIALOG:
                // The stored timer must be cleared first, because the start method does nothing
                // while one is held.
                RealityCheckManager.getInstance().setCountDownTimerSessionDuration(null);
                startTimerSessionDuration();
                // Incremented after the restart; the new timer's onFinish still reads the updated
                // value.
                countSessionDuration += 1;
                break;

            case REALITY_CHECK_DIALOG:
                RealityCheckManager.getInstance().setCountDownTimerRealityCheck(null);
                startTimerRealityCheck();
                countRealityCheck += 1;
                break;
        }

    }

    public void resetCounts() {
        countSessionDuration = 1;
        countRealityCheck = 1;
    }

    // class used for the client Binder
    public class LocalBinder extends Binder {
        /**
         * Returns the running service so a client in the same process can call its methods
         * directly.
         */
        public RealityCheckService getServerInstance() {
            return RealityCheckService.this;
        }
    }
}
