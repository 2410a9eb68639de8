/*
 * Abstract base activity for casino screens. It creates a CasinoLoginManager, tracks orientation,
 * keeps sets of key-press and configuration listeners, and forwards network changes to a single
 * listener. While the activity is resumed, a local broadcast receiver turns reality-check updates
 * into dialogs. The dialog callbacks then either log out or keep the session through
 * UserCommonManager. onResume registers the receiver and restarts paused reality-check timers,
 * onStop pauses running timers, and onPause unregisters the receiver. The listener sets only exist
 * after onCreate; the add and remove methods guard against null, except
 * removeConfigurationChangeListener, which needs onCreate to have run.
 */
package com.renbevia.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.b.betcobasemodule.BetCoBackgroundActivity;
import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.b.betcoutilsmodule.prefs.PrefsUtils;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.realitycheckservice.CountDownTimerPausable;
import com.renbevia.common.realitycheckservice.DialogOnclickListener;
import com.renbevia.common.realitycheckservice.RealityCheckDialogType;
import com.renbevia.common.realitycheckservice.RealityCheckManager;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.login.CasinoLoginManager;
import com.renbevia.login.CasinoUserCommonManager;
import com.renbevia.login.ICasinoLoginWatcher;
import com.renbevia.login.ICasinoSetSiteId;
import com.renbevia.utils.ActivityUtils;
import com.renbevia.utils.KeyboardUtils;
import com.renbevia.utils.SnackbarUtils;
import com.renbevia.utils.views.SignInDialog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public abstract class BaseCasinoAppActivity extends BetCoBackgroundActivity implements OnCommunicationChangeListener,
        ICasinoLoginWatcher, ICasinoSetSiteId, DialogOnclickListener, LogoutListnener {

    /**
     * Set in onCreate and in onConfigurationChanged. Changing it does not notify listeners; that
     * only happens when notifyConfigurationStateToAll is called.
     */
    private boolean isLandscapeOrientation;
    private OnNetworkStateChangeListener onNetworkStateChangeListener;
    private Backable onBackPressedListener;
    /**
     * HashSet ignores duplicate registrations and iterates in no fixed order, which is also the
     * order of notification.
     */
    private Set<OnConfigurationChangeListener> onConfigurationChangeListeners;
    private Set<OnKeyPressedListener> onKeyPressedListeners;
    private ActionInterface actionInterface;
    private CasinoLoginManager casinoLoginManager;

    private ServiceStateReceiver serviceStateReceiver;

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the manager only if none exists yet, with this activity passed for both of its
        // callback roles.
        if (casinoLoginManager == null) {
            casinoLoginManager = new CasinoLoginManager<>(this, this);
        }
        isLandscapeOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        onConfigurationChangeListeners = new HashSet<>();
        onKeyPressedListeners = new HashSet<>();
        // Hands this activity to the ConfigurationUtils singleton through setForceLogout.
        ConfigurationUtils.getInstance().setForceLogout(this);
        // The receiver is created here but registered only in onResume.
        serviceStateReceiver = new ServiceStateReceiver();
    }

    public void addOnKeyPressedListener(OnKeyPressedListener onKeyPressedListener) {
        if (onKeyPressedListeners != null) {
            onKeyPressedListeners.add(onKeyPressedListener);
        }
    }

    public void removeOnKeyPressedListener(OnKeyPressedListener onKeyPressedListener) {
        if (onKeyPressedListeners != null) {
            onKeyPressedListeners.remove(onKeyPressedListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscapeOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void addOnConfigurationChangeListener(OnConfigurationChangeListener configurationChangeListener) {
        if (onConfigurationChangeListeners != null) {
            onConfigurationChangeListeners.add(configurationChangeListener);
        }
    }

    public void removeConfigurationChangeListener(OnConfigurationChangeListener configurationChangeListener) {
        onConfigurationChangeListeners.remove(configurationChangeListener);
    }

    /**
     * A null entry ends the loop with return, so listeners after it are skipped. HashSet iteration
     * is fail-fast, so a listener that adds or removes itself during the callback triggers
     * ConcurrentModificationException.
     */
    public void notifyKeyPressedToAll(int keyCode) {
        for (OnKeyPressedListener onKeyPressedListener : onKeyPressedListeners) {
            if (onKeyPressedListener == null) {
                return;
            }
            onKeyPressedListener.onKeyPressed(keyCode);
        }
    }

    /**
     * The parameter shadows the field, so listeners receive the argument, not the tracked
     * orientation.
     */
    public void notifyConfigurationStateToAll(boolean isLandscapeOrientation) {
        for (OnConfigurationChangeListener onConfigurationChangeListener : onConfigurationChangeListeners) {
            if (isNull(onConfigurationChangeListener)) {
                return;
            }
            onConfigurationChangeListener.onConfigurationChanged(isLandscapeOrientation);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bottom bar is hidden each time the window regains focus.
        if (hasFocus) {
            ActivityUtils.hideBottomBar(this);
        }
    }

    @Override
    public boolean isLandscapeOrientation() {

        return isLandscapeOrientation;
    }

    @Override
    public void goBack() {
        // Going back means popping the support fragment back stack.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public OnNetworkStateChangeListener getOnNetworkStateChangeListener() {
        return onNetworkStateChangeListener;
    }

    @Override
    public void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener) {
        this.onNetworkStateChangeListener = onNetworkStateChangeListener;
    }

    @Override
    public void networkConnected() {
        super.networkConnected();
        if (!isNull(onNetworkStateChangeListener)) {
            onNetworkStateChangeListener.onNetworkStateChange(true);
        }
    }

    @Override
    public void networkDisconnected() {
        super.networkDisconnected();
        if (!isNull(onNetworkStateChangeListener)) {
            onNetworkStateChangeListener.onNetworkStateChange(false);
        }
    }

    @Override
    public Backable getOnBackPressedListener() {
        return onBackPressedListener;
    }

    @Override
    public void setOnBackPressedListener(Backable onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void finishBetActivity() {
        finish();
    }

    @Override
    public void signIn(Activity activity, boolean signInVisibility) {
        // Both branches log in with doLogin(2). With visibility on, login runs only from the
        // sign-in dialog's callback.
        if (signInVisibility) {
            SignInDialog.showSingnInDialog(this, () -> casinoLoginManager.doLogin(2));
        } else {
            casinoLoginManager.doLogin(2);
        }
    }

    public void connectToSwarm() {
        if (casinoLoginManager != null) {
            casinoLoginManager.connectToSwarm(false);
        }
    }

    @Override
    public void showNoInternetMessage() {
        SnackbarUtils.showMessage(this, "no internet");
    }

    @Override
    public void onCasinoLoginFailed() {
        SnackbarUtils.showMessage(this, "login failed");
    }

    @Override
    public void onConfigUpdated() {
        LogUtils.d("onConfigUpdated baseCasino");
    }

    @Override
    public void oldAppWasDetected() {
    }

    @Override
    public void onLoginSuccess() {
        // Empty realization
    }

    /**
     * Service counts are reset for every dialog type. A session-duration logout passes true and
     * also stops the reality-check service, identified by the class of UserCommonManager's
     * instance. A reality-check logout passes false and leaves the service running; any other type
     * does nothing further.
     */
    @Override
    public void logoutClick(RealityCheckDialogType realityCheckDialogType) {
        UserCommonManager.resetServiceCounts();
        switch (realityCheckDialogType) {
            case SESSION_DURATION_DIALOG:
                UserCommonManager.logOut(this, this, true);
                stopService(new Intent(this, UserCommonManager.realityCheckService.getClass()));
                break;
            case REALITY_CHECK_DIALOG:
                UserCommonManager.logOut(this, this, false);
                break;
        }
    }

    @Override
    public void remainLoggedInClick(RealityCheckDialogType realityCheckDialogType) {
        UserCommonManager.remainLoggedActions(realityCheckDialogType);
    }

    public void registerServiceReceiver() {
        // The action string must match the one broadcast by the reality-check side, or no dialogs
        // appear.
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceStateReceiver, new IntentFilter("RealityCheckUpdates"));
    }

    public void unRegisterServiceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceStateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerServiceReceiver();
        // The gate here is the HAVE_REALITY_CHECK preference, and only timers that are currently
        // paused are restarted.
        if (PrefsUtils.getBoolean(this, CasinoUserCommonManager.HAVE_REALITY_CHECK)) {
            CountDownTimerPausable countDownTimerSessionDuration = RealityCheckManager.getInstance().getCountDownTimerSessionDuration();
            if (countDownTimerSessionDuration != null && countDownTimerSessionDuration.isPaused()) {
                countDownTimerSessionDuration.start();
            }

            CountDownTimerPausable countDownTimerRealityCheck = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
            if (countDownTimerRealityCheck != null && countDownTimerRealityCheck.isPaused()) {
                countDownTimerRealityCheck.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The gate here is the "haveRealityCheck" key of the main config JSON, checked only
            // while the manager reports the app in the foreground. A missing key throws
            // JSONException, which is caught, leaving the timers untouched.
            if (RealityCheckManager.getInstance().getAppForeground() && (Boolean) ConfigUtils.getInstance().getMainJson().get("haveRealityCheck")) {
                CountDownTimerPausable countDownTimerSessionDuration = RealityCheckManager.getInstance().getCountDownTimerSessionDuration();
                // Only timers that are neither finished nor already paused get paused.
                if (countDownTimerSessionDuration != null && (!countDownTimerSessionDuration.isFinished && !countDownTimerSessionDuration.isPaused())) {
                    countDownTimerSessionDuration.pause();
                }
                CountDownTimerPausable countDownTimerRealityCheck = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
                if (countDownTimerRealityCheck != null && (!countDownTimerRealityCheck.isFinished && !countDownTimerRealityCheck.isPaused())) {
                    countDownTimerRealityCheck.pause();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before super pairs with the registration in onResume, so no reality-check
        // dialogs are raised while the activity is paused.
        unRegisterServiceReceiver();
        super.onPause();
    }

    @Override
    public void setSiteId() {

    }

    @Override
    public <T> boolean isNull(T object) {
        return object == null;
    }

    /**
     * An inner class, so the outer activity serves as both the dialog context and the button
     * listener.
     */
    public class ServiceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("Status");
            // overtime is -1 when the "time" extra is absent.
            long overtime = intent.getLongExtra("time", -1);
            // Only "session_duration" and "active_time_in_casino" show dialogs; any other status
            // is ignored.
            if (status.equals("session_duration")) {
                DialogUtils.showRealityCheckDialog(BaseCasinoAppActivity.this, BaseCasinoAppActivity.this, RealityCheckDialogType.SESSION_DURATION_DIALOG, overtime);
            } else if (status.equals("active_time_in_casino")) {
                DialogUtils.showRealityCheckDialog(BaseCasinoAppActivity.this, BaseCasinoAppActivity.this, RealityCheckDialogType.REALITY_CHECK_DIALOG, overtime);
            }
        }
    }

    /**
     * Implementations are stored through setActionInterface.
     */
    public interface ActionInterface {
        void action(int action);
    }
}
