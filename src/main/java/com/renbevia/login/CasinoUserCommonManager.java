/*
 * Runs the user login through UserCommonManager and turns its callbacks into either a launch of
 * CasinoGameActivity or updates of the shared User. The three-argument constructor auto-logs in
 * without a fingerprint check. The four-argument one prompts for a fingerprint, auto-logs in
 * silently, or opens the login page, depending on the saved auto-login and fingerprint settings.
 * The game screen starts only through dataLoaded, which waits until loginFrom is 1, a user-info
 * intent exists, a token has arrived and no fingerprint check is pending. The login callbacks and
 * onAuthenticated each call it, and getUserInformation calls it on the first profile, so whichever
 * arrives last triggers the launch. Any other loginFrom copies profile data into DataController's
 * User instead.
 */
package com.renbevia.login;

import android.content.Intent;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.b.betcoutilsmodule.prefs.PrefsUtils;
import com.renbevia.CasinoGameActivity;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.common.CommonListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.registration.fingerprint.FingerprintAuthenticator;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.config.ConfigConstantsMain;
import com.renbevia.config.ConfigUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.models.User;
import com.google.gson.JsonObject;

import org.json.JSONException;

public final class CasinoUserCommonManager<T extends BaseCasinoAppActivity>
    implements CommonListener, FingerprintAuthenticator.OnFingerprintAuthenticationListener, LogoutListnener {

  /**
   * An exclude_type equal to this marks the user as timed out; any other value, or JSON null,
   * leaves the flag false.
   */
  private static final int EXCLUDE_TYPE_TIME_OUT = 6;
  /**
   * Keys for the extras put on the CasinoGameActivity intent; HAVE_REALITY_CHECK is used as a
   * preferences key instead.
   */
  public static final String USER_ID = "USER_ID";
  public static final String USER_BALANCE = "USER_BALANCE";
  public static final String USER_BONUS_BALANCE = "USER_BONUS_BALANCE";
  public static final String CASINO_BONUS = "CASINO_BONUS";
  public static final String CASINO_BONUS_WIN = "CASINO_BONUS_WIN";
  public static final String USER_NAME = "USER_NAME";
  public static final String USER_VERIFY = "USER_VERIFY";
  public static final String USER_CURRENCY = "USER_CURRENCY";
  public static final String USER_TOKEN = "USER_TOKEN";
  public static final String HAVE_REALITY_CHECK = "HAVE_REALITY_CHECK";
  public static final String IS_USER_EXCLUDE = "IS_USER_EXCLUDE";

  private final ICasinoUserCommonManagerWatcher watcher;
  private final UserCommonModel userCommonModel;
  private final T activity;
  /**
   * The last token from either login callback; while it is null, dataLoaded holds back the launch.
   */
  private String userToken = null;
  /**
   * Stays 0 in the three-argument constructor, so that path launches nothing unless
   * loginAfterRegistration sets it to 1.
   */
  private int loginFrom;
  /**
   * Built on the first profile response when loginFrom is 1; whether it is null also tells whether
   * that first response has come.
   */
  private Intent intentUserInfo = null;
  /**
   * False only while a fingerprint prompt is open; the cancel and error-count callbacks set it
   * back to true after logging out.
   */
  private boolean isFingerPrintAuthenticated = true;

  CasinoUserCommonManager(
          ICasinoUserCommonManagerWatcher watcher,
          UserCommonModel userCommonModel,
          T activity) {
    this.activity = activity;
    this.watcher = watcher;
    this.userCommonModel = userCommonModel;

    // The manager is not kept; its results arrive through this object's CommonListener methods.
    new UserCommonManager(this.userCommonModel, this).autoLoginWithoutFingerPrint(activity, this);

    LogUtils.d("isLoggedIn: " + UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino));
  }

  CasinoUserCommonManager(
      ICasinoUserCommonManagerWatcher watcher,
      UserCommonModel userCommonModel,
      T activity,
      int loginFrom) {
    this.activity = activity;
    this.watcher = watcher;
    this.loginFrom = loginFrom;
    this.userCommonModel = userCommonModel;

    FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(activity);
    UserCommonManager userCommonManager = new UserCommonManager(this.userCommonModel, this);

    if (UserCommonManager.isAutoLoginEnabled(activity, UserCommonType.Casino)) {
      // While the prompt is open the launch is held back, until onAuthenticated clears the hold.
      if (fingerprintAuthenticator.isFingerprintEnabled()) {
        isFingerPrintAuthenticated = false;
        userCommonManager.openFingerPrint(activity, this);
      } else {
        isFingerPrintAuthenticated = true;
        userCommonManager.autoLoginWithoutFingerPrint(activity, this);
      }
    } else {
      // With loginFrom 1 no page is opened here; only the site id is set and the loader is hidden.
      if (loginFrom != 1) {
        userCommonManager.openLoginPage();
      }
      isFingerPrintAuthenticated = true;
      activity.setSiteId();
      activity.hideLoader();
    }

    LogUtils.d("isLoggedIn: " + UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino));
  }

  void openLoginPage(UserCommonModel userCommonModelOut) {
    new UserCommonManager(userCommonModelOut, this).openLoginPage();
  }

  void openRegistrationPage(UserCommonModel userCommonModelOut) {
    new UserCommonManager(userCommonModelOut, this).openRegistrationPage();
  }

  @Override
  public void error(String error) {
    logDebug("onError: " + error);
  }

  @Override
  public void autoLoginResponse(String token, boolean isEncrypted) {
    userToken = token;
    // Auto-login gives no user id, so 0 is passed to the watcher.
    watcher.onLoginResponse(token, 0);
    dataLoaded();
  }

  @Override
  public void loginResponse(long userId, String token) {
    // Unlike autoLoginResponse, storing the token and calling dataLoaded happen on the UI thread.
    activity.runOnUiThread(
        () -> {
          userToken = token;
          watcher.onLoginResponse(token, userId);
          dataLoaded();
        });
  }

  @Override
  public void registrationResponse(String userName, String currencyName, String uid) {
    logDebug("registrationResponse: " + userName);
    try {
      // If the config lookup throws, the exception is only printed and no login follows.
      if (Boolean.parseBoolean(ConfigUtil.get(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_LOGIN_AFTER_REGISTRATION))) {
        loginAfterRegistration();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void loginAfterRegistration() {
    // Switching to 1 turns on the game-screen launch for the callbacks that follow, and the model
    // is told to finish the login activity.
    loginFrom = 1;
    userCommonModel.setFinishLoginActivity(true);
    activity.showLoader();

    new UserCommonManager(userCommonModel, this).autoLoginWithoutFingerPrint(activity, this);
  }

  @Override
  public void getUserInformation(JsonObject info) {
    if (info == null) {
      return;
    }
    String userBalance = "";
    try {
      // If the config lookup throws, userBalance stays an empty string.
      if (Boolean.parseBoolean(ConfigUtil.get("haveMainBalance"))) {
        userBalance = info.get("casino_balance").getAsString();
      } else {
        userBalance = info.get("balance").getAsString();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String userBonusBalance = info.get("bonus_balance").getAsString();
    Double casinoBonus = info.get("casino_bonus").getAsDouble();
    Double casinoBonusWin = info.get("casino_bonus_win").getAsDouble();
    String userName = info.get("username").getAsString();
    String userCurrency = info.get("currency_name").getAsString();
    String userId = info.get("id").getAsString();
    boolean isUserVerify = info.get("is_verified").getAsBoolean();
    boolean isUserExcludeTimeOut = false;
    // Tested first because getAsInt on a JSON null throws in Gson.
    boolean isExcludeTypeNull = info.get("exclude_type").isJsonNull();

    if (!isExcludeTypeNull && info.get("exclude_type").getAsInt() == EXCLUDE_TYPE_TIME_OUT) {
      isUserExcludeTimeOut = true;
    }

    try {
      // The cast needs haveRealityCheck to be a boolean in the main JSON; the value is saved to
      // preferences whether or not the service starts.
      if ((boolean) ConfigUtils.getInstance().getMainJson().get("haveRealityCheck")) {
        new UserCommonManager(userCommonModel, this).startRealityCheckService();
      }

      PrefsUtils.putValue(activity, HAVE_REALITY_CHECK,
          ConfigUtils.getInstance().getMainJson().get("haveRealityCheck"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (loginFrom == 1) {
      // Only the first profile can start the game screen; later profile updates just refresh the
      // intent.
      boolean firstUserInfo = intentUserInfo == null;
      intentUserInfo = new Intent(activity, CasinoGameActivity.class);
      intentUserInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intentUserInfo.putExtra(USER_BALANCE, userBalance);
      intentUserInfo.putExtra(USER_BONUS_BALANCE, userBonusBalance);
      intentUserInfo.putExtra(CASINO_BONUS, casinoBonus);
      intentUserInfo.putExtra(CASINO_BONUS_WIN, casinoBonusWin);
      intentUserInfo.putExtra(USER_TOKEN, userToken);
      intentUserInfo.putExtra(USER_ID, userId);
      intentUserInfo.putExtra(USER_NAME, userName);
      intentUserInfo.putExtra(USER_CURRENCY, userCurrency);
      intentUserInfo.putExtra(USER_VERIFY, isUserVerify);
      intentUserInfo.putExtra(IS_USER_EXCLUDE, isUserExcludeTimeOut);
      if (firstUserInfo) {
        dataLoaded();
      }
    } else {
      User user = DataController.getInstance().getUser();
      // The string id is parsed to a long, so a non-numeric id throws NumberFormatException.
      user.setUserId(userId != null ? Long.parseLong(userId) : 0);
      user.setUserName(userName);
      user.setUserAuthToken(userToken);
      user.setUserBalance(userBalance);
      user.setUserBonusBalance(userBonusBalance);
      user.setUserCurrency(userCurrency);
      user.setVerified(isUserVerify);
      user.setUserTimeOuted(isUserExcludeTimeOut);
      user.setCasinoBonus(casinoBonus);
      user.setCasinoBonusWin(casinoBonusWin);
    }
  }

  @Override
  public void hideLoader() {
    activity.hideLoader();
  }

  @Override
  public void onAuthenticated() {
    isFingerPrintAuthenticated = true;
    dataLoaded();
  }

  private void dataLoaded() {
    // Example: a fingerprint prompt is open and both profile and token have arrived, so the flag
    // is false and nothing starts; onAuthenticated then sets it to true and the launch happens.
    if (loginFrom == 1 && intentUserInfo != null && userToken != null && isFingerPrintAuthenticated) {
      // Put again because the token may arrive after the intent was built with a null token.
      intentUserInfo.putExtra(USER_TOKEN, userToken);
      watcher.startActivityIntent(intentUserInfo);
    }
  }

  @Override
  public void onAuthenticationErrorCountReached() {
    // Logs the user out and clears the hold, so a later dataLoaded is not blocked by the
    // unfinished fingerprint check.
    UserCommonManager.logOut(activity, this, false);
    isFingerPrintAuthenticated = true;
    logDebug("onAuthenticationErrorCountReached: ");
  }

  @Override
  public void onAuthenticationCanceled() {
    UserCommonManager.logOut(activity, this, false);
    isFingerPrintAuthenticated = true;
    logDebug("onAuthenticationCanceled: ");
  }

  private void logDebug(String msg) {
    LogUtils.d(getClass(), msg);
  }

  @Override
  public void logout() {
    System.out.println("log out success");
  }

  @Override
  public void logoutError() {}
}
