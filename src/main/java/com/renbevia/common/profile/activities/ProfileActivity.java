package com.renbevia.common.profile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.loyaltypoints.activities.LoyaltyPointsActivity;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.messaging.activities.MessagesActivity;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.presenters.AccountPresenter;
import com.renbevia.common.promotions.activities.PromotionsMainActivity;
import com.renbevia.common.realitycheckservice.CountDownTimerPausable;
import com.renbevia.common.realitycheckservice.RealityCheckManager;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in player's profile: the view config's "account" page built by
 * {@link AccountPresenter}, each item's "action_deep_link" opening its screen, and sign-out.
 */
public class ProfileActivity extends BaseActivity implements OnViewChangeListener, PageValidListener, OnItemClickListener, LogoutListnener {

    /**
     * The screen each "action_deep_link" opens. A screen that joins the profile adds its line here
     * and its item to the bundled "account" page.
     */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("history", HistoryActivity.class);
        SCREENS.put("deposit", DepositActivity.class);
        SCREENS.put("about_us", AboutAsActivity.class);
        SCREENS.put("contact_us", ContactAsActivity.class);
        SCREENS.put("responsible_gaming", ResponsibleGamingActivity.class);
        SCREENS.put("bet_limits", BetLimitActivity.class);
        SCREENS.put("loyalty_points", LoyaltyPointsActivity.class);
        SCREENS.put("verify_account", DocumentVerificationActivity.class);
        SCREENS.put("messages", MessagesActivity.class);
        SCREENS.put("promotions", PromotionsMainActivity.class);
        SCREENS.put("bonuses", BaseBonusesActivity.class);
    }

    /**
     * loader_lay must be in the layout and set as loader before startLoader is called below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_usercommon);
        configureBackground();
        setLoader(findViewById(R.id.loader_lay));
        ViewUtils.setUpToolbar(this, getString(R.string.profile));
        if (UserInformation.getInstance().getUserInformationJson() != null) {
            // This activity is passed for each of the presenter's five listener parameters; a held
            // profile builds the page at once.
            presenter = new AccountPresenter(this, this, this, this, this);
            return;
        }
        // No profile is held yet (e.g. after AutoLoginActivity): the page is built on the first one.
        startLoader();
        // The listener clears itself on the first call, so a later profile update does not build a
        // second presenter.
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            UserInformation.getInstance().setUserFirstCallListener(null);
            stopLoader();
            // The callback may come off the main thread, so the presenter, which builds the page
            // views, is made on the UI thread.
            runOnUiThread(() -> presenter = new AccountPresenter(this, this, this, this, this));
        });
        // The listener is set before the request, so a quick reply is not missed.
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    @Override
    public void onItemClick(String actionDeepLink) {
        // A link of a screen this build does not have (e.g. from a newer config) opens nothing.
        Class<? extends Activity> screen = SCREENS.get(actionDeepLink);
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    @Override
    public void onViewCreated(boolean isActionBtnEnabled) {
        // The account page has no action button; sign-out is always there.
    }

    @Override
    public void onPageChangeListener(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff) {
        // The account page is a single page.
    }

    @Override
    public void showError(String error) {
        DialogUtils.showErrorDialog(this, error);
    }

    /**
     * The backend has ended the login (ProfilePage's sign-out): the stored tokens and the reality
     * check timers go, the app hears of it through its force-logout handler, and the screen closes.
     */
    @Override
    public void logout() {
        // Everything runs on the UI thread, whatever thread the reply came on. Order: stored login
        // state cleared, timers stopped, the app's handler told, then the screen closed.
        runOnUiThread(() -> {
            PreferenceUtil.writeInSharedPref(this, PreferenceUtil.TOKEN, "");
            PreferenceUtil.writeInSharedPref(this, PreferenceUtil.AUTH_TOKEN, "");
            // Auto-login is turned off along with the cleared tokens, so a restart does not try to
            // sign in with them.
            PreferenceUtil.writeInSharedPref(this, PreferenceUtil.AUTO_LOGIN_ENABLE, false);
            // Timers are cancelled before their references are nulled; once nulled, nothing could
            // cancel them any more.
            cancelTimer(RealityCheckManager.getInstance().getCountDownTimerRealityCheck());
            cancelTimer(RealityCheckManager.getInstance().getCountDownTimerSessionDuration());
            RealityCheckManager.getInstance().setCountDownTimerRealityCheck(null);
            RealityCheckManager.getInstance().setCountDownTimerSessionDuration(null);
            // With no handler registered, the stored state is still cleared and the screen still
            // closes.
            LogoutListnener forceLogout = ConfigurationUtils.getInstance().getForceLogout();
            if (forceLogout != null) {
                forceLogout.logout();
            }
            finish();
        });
    }

    @Override
    public void logoutError() {
        // ProfilePage ignores failed logouts, so the player stays on this page.
    }

    /**
     * Either timer can be null, e.g. when none was started or an earlier logout already nulled
     * them.
     */
    private static void cancelTimer(CountDownTimerPausable timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
