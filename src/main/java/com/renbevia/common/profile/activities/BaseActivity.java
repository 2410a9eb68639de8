/*
 * Base for profile screens. It keeps the window immersive unless the app type is SportsBook, and
 * shows or hides an optional loader view from any thread. It picks an animated or plain background
 * from the main config JSON. It also listens for local reality-check broadcasts while the screen
 * is in the foreground and turns them into dialogs whose buttons log out or keep the session. On
 * stop it pauses the session and reality-check countdown timers, and on resume it restarts any
 * that are paused, when the config enables reality checks.
 */
package com.renbevia.common.profile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbevia.common.UserCommonManager;
import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.cashier.interfaces.IConfigureBackground;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.presenters.BaseProfilePresenter;
import com.renbevia.common.realitycheckservice.CountDownTimerPausable;
import com.renbevia.common.realitycheckservice.DialogOnclickListener;
import com.renbevia.common.realitycheckservice.RealityCheckDialogType;
import com.renbevia.common.realitycheckservice.RealityCheckManager;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.views.LoaderView;

import org.json.JSONException;

/**
 * BaseActivity is a base class providing common layout, methods
 */
public abstract class BaseActivity extends UserCommonBaseActivity implements LoaderStartStopListener, IConfigureBackground, DialogOnclickListener {

    /**
     * Null until a subclass calls setLoader; startLoader and stopLoader do nothing while it is
     * null.
     */
    private LoaderView loader;
    protected BaseProfilePresenter presenter;

    private ServiceStateReceiver serviceStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
        // Only created here; it is registered in onResume and unregistered in onPause.
        serviceStateReceiver = new ServiceStateReceiver();
    }

    /**
     * This method is called every time when UI screen regains focus and hides the system bars by using flags:
     * {@link View#SYSTEM_UI_FLAG_IMMERSIVE_STICKY},
     * {@link View#SYSTEM_UI_FLAG_HIDE_NAVIGATION},
     * {@link View#SYSTEM_UI_FLAG_FULLSCREEN}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied whenever focus comes back, for example after a dialog closes, so the screen
        // returns to immersive mode.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    protected void hideSystemUI() {
        // SportsBook keeps the system bars visible; every other app type hides them.
        if (ConfigurationUtils.getInstance().getUserCommonType() != UserCommonType.SportsBook) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setLoader(LoaderView loaderView) {
        loader = loaderView;
    }

    /**
     * Function which is used to call from outside and start loader
     */
    @Override
    public void startLoader() {
        if (loader != null) {
            // Posting to the UI thread lets network callbacks call this directly.
            runOnUiThread(() -> loader.start());
        }
    }

    /**
     * Function which is used to call from outside and stop loader
     */
    @Override
    public void stopLoader() {
        if (loader != null) {
            runOnUiThread(() -> loader.end());
        }
    }

    @Override
    public void configureBackground() {
        // Stays true when the "background" key is absent or the JSON cannot be read, so the
        // animated background is the fallback.
        boolean defaultBackground = true;
        try {
            if (ConfigUtils.getInstance().getMainJson().has("background")) {
                // For example, {"background":{"hasDefaultBackground":false}} selects the plain
                // background colour.
                defaultBackground = ConfigUtils.getInstance().getMainJson().getJSONObject("background").getBoolean("hasDefaultBackground");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (defaultBackground) {
            defaultBackgroundAnimation();
        } else {
            defaultBackgroundColor();
        }
    }

    @Override
    public void logoutClick(RealityCheckDialogType mDialogType) {
        // Service counts are reset before either logout path. A session-duration dialog logs out
        // with true and also stops the reality-check service. A reality-check dialog logs out with
        // false. Both finish the screen, and other types are ignored.
        UserCommonManager.resetServiceCounts();
        switch (mDialogType) {
            case SESSION_DURATION_DIALOG:
                UserCommonManager.logOut(this, null, true);
                stopService(new Intent(this, UserCommonManager.realityCheckService.getClass()));
                finish();
                break;
            case REALITY_CHECK_DIALOG:
                UserCommonManager.logOut(this, null, false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void remainLoggedInClick(RealityCheckDialogType mDialogType) {
        UserCommonManager.remainLoggedActions(mDialogType);
    }

    /**
     * Reads "Status" and "time" (-1 when absent) and shows the matching dialog with the time left;
     * any other status shows nothing.
     */
    public class ServiceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("Status");
            long timeLeft = intent.getLongExtra("time", -1);
            if (status.equals("session_duration")) {
                DialogUtils.showRealityCheckDialog(BaseActivity.this, BaseActivity.this, RealityCheckDialogType.SESSION_DURATION_DIALOG, timeLeft);
            } else if (status.equals("active_time_in_casino")) {
                DialogUtils.showRealityCheckDialog(BaseActivity.this, BaseActivity.this, RealityCheckDialogType.REALITY_CHECK_DIALOG, timeLeft);
            }
        }
    }

    public void registerServiceReceiver() {
        // Listens only for the "RealityCheckUpdates" action through the local broadcast manager,
        // so only broadcasts sent within this app arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver((serviceStateReceiver), new IntentFilter("RealityCheckUpdates"));
    }

    public void unRegisterServiceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceStateReceiver);
    }

    @Override
    protected void onPause() {
        // Unregistering on pause means reality-check dialogs are only raised while this screen is
        // in the foreground.
        unRegisterServiceReceiver();
        super.onPause();

    }

    @Override
    protected void onStop() {
        try {
            // Timers are paused only when the manager reports the app in the foreground and the
            // config enables reality checks; finished or already paused timers are left alone.
            if (RealityCheckManager.getInstance().getAppForeground()) {
                if ((boolean) ConfigUtils.getInstance().getMainJson().get("haveRealityCheck")) {
                    CountDownTimerPausable mCountDownTimerSessionDuration = RealityCheckManager.getInstance().getCountDownTimerSessionDuration();
                    if (mCountDownTimerSessionDuration != null && !mCountDownTimerSessionDuration.isFinished && !mCountDownTimerSessionDuration.isPaused()) {
                        mCountDownTimerSessionDuration.pause();
                    }
                    CountDownTimerPausable mCountDownTimerRealityCheck = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
                    if (mCountDownTimerRealityCheck != null && !mCountDownTimerRealityCheck.isFinished && !mCountDownTimerRealityCheck.isPaused()) {
                        mCountDownTimerRealityCheck.pause();
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerServiceReceiver();
        try {
            // Resumes only timers that were paused; finished timers and timers that are still
            // running are not restarted.
            if ((boolean) ConfigUtils.getInstance().getMainJson().get("haveRealityCheck")) {
                CountDownTimerPausable mCountDownTimerSessionDuration = RealityCheckManager.getInstance().getCountDownTimerSessionDuration();
                if (mCountDownTimerSessionDuration != null && mCountDownTimerSessionDuration.isPaused()) {
                    mCountDownTimerSessionDuration.start();
                }
                CountDownTimerPausable mCountDownTimerRealityCheck = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
                if (mCountDownTimerRealityCheck != null && mCountDownTimerRealityCheck.isPaused()) {
                    mCountDownTimerRealityCheck.start();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
