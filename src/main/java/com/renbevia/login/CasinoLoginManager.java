/*
 * Drives the casino login sequence for a host activity and reports each outcome to an
 * ICasinoLoginWatcher. With loginFrom 1 it starts a config update, whose callback asks for a swarm
 * connection. Once connected, it stores the session id, requests the partner config and runs
 * recaptcha validation. A validated recaptcha builds a CasinoUserCommonManager, which performs the
 * actual login. With loginFrom 2 it builds that manager at once, which only works if a session id
 * is already on the shared user. The config update, swarm connection and manager creation all
 * check connectivity first and show a no-internet message when offline.
 */
package com.renbevia.login;

import android.content.Intent;

import com.b.betcoutilsmodule.network.network_connection.NetworkConnectionUtil;
import com.renbevia.R;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.controllers.data.DataController;
import com.renbevia.models.requests.login.PartnerConfigPacket;
import com.renbevia.models.requests.login.PartnerConfigParams;
import com.renbevia.models.requests.login.What;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.recaptchavalidation.IValidateRecaptchaWatcher;
import com.renbevia.recaptchavalidation.RecaptchaValidationManager;
import com.google.gson.JsonObject;

public final class CasinoLoginManager<T extends BaseCasinoAppActivity>
    implements ICasinoAppConfigUpdateWatcher, IConnectToSwarmWatcher, ICasinoUserCommonManagerWatcher, IValidateRecaptchaWatcher {

  private final DataController dataController;
  private final ICasinoLoginWatcher iCasinoLoginWatcher;
  private final T activity;
  /**
   * Set only in createCasinoCommonManager, in the same step that makes userCommonModel non-null,
   * which is why the open-page methods test the model before using this field.
   */
  private CasinoUserCommonManager casinoUserCommonManager;
  private String language;
  private String deviceId;
  private String mhKey;
  /**
   * Recorded by doLogin; it decides whether the created model finishes the login activity and
   * which CasinoUserCommonManager constructor runs.
   */
  private int loginFrom;
  /**
   * Carried from onSwarmConnected to onRecaptchaValidated, because validation completes in a later
   * callback.
   */
  private boolean mustRecreate;

  /**
   * Built lazily and reused across manager creations; onRecaptchaValidated clears it so the next
   * build uses the current session id.
   */
  private UserCommonModel userCommonModel;

  private final int siteId;

  public CasinoLoginManager(T activity, ICasinoLoginWatcher iCasinoLoginWatcher) {
    this.activity = activity;
    dataController = DataController.getInstance();
    this.iCasinoLoginWatcher = iCasinoLoginWatcher;
    // Integer.parseInt throws NumberFormatException if the site_id resource is not a plain
    // integer, so construction fails at once.
    this.siteId = Integer.parseInt(activity.getString(R.string.site_id));
    this.language = activity.getSwarmLocale();
    mhKey = activity.getString(R.string.mh_key);
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

    /**
     * Any value other than 1 or 2 only records loginFrom and starts nothing.
     */
    public void doLogin(int loginFrom) {
    this.loginFrom = loginFrom;

    switch (loginFrom) {
      case 1:
        if (canMakeRequest()) {
          // The updater is not stored; its results arrive through this object's
          // ICasinoAppConfigUpdateWatcher callbacks.
          new CasinoAppConfigUpdater(activity, this);
        }
        break;
      case 2:
        // False selects the constructor that takes loginFrom; nothing is created unless an earlier
        // connection already stored a session id.
        createCasinoCommonManager(false);
        break;
    }
  }

  @Override
  public void OldVersionAppWasDetected() {
    iCasinoLoginWatcher.oldAppWasDetected();
  }

  @Override
  public void connectToSwarm() {
    if (canMakeRequest()) {
      // The third argument is false here and true in the overload below.
      new ConnectToSwarmManager(this, language, false, deviceId);
    }
  }

  @Override
  public void connectToSwarm(boolean mustReCreate) {
    if (canMakeRequest()) {
      new ConnectToSwarmManager(this, language, true, deviceId);
    }
  }

  @Override
  public void onSwarmConnected(String sessionId, boolean mustReCreate) {
    this.mustRecreate = mustReCreate;
    // The session id must be on the shared user before recaptcha succeeds, because
    // createCasinoCommonManager refuses to run without it.
    dataController.getUser().setSessionId(sessionId);
    getPartnerConfig();
    RecaptchaValidationManager.recaptchaCall(sessionId, mhKey, this);
  }

  /**
   * Only a successful response is handled, and its data is stored in ConfigUtils; no other
   * listener callback is overridden here.
   */
  private void getPartnerConfig() {
    PartnerConfigPacket packet = new PartnerConfigPacket();
    packet.setParams(new PartnerConfigParams("partner.config", false, new What()));

    SwarmSocket.getInstance()
        .send(
            packet,
            new OnEventListener<
                ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
              @Override
              public void publishEvent(ResponsePacket<JsonObject> response) {
                ConfigUtils.getInstance().setPartnerConfig(response.getData());
              }
            });
  }

  private void createCasinoCommonManager(boolean mustReCreate) {
    // If either check fails, nothing is built and any earlier manager stays in place.
    if (canMakeRequest() && dataController.getUser().getSessionId() != null) {

      if (userCommonModel == null) {
        // Example: loginFrom 2 gives true and loginFrom 1 gives false.
        boolean loginActivityFinish = loginFrom != 1;
        userCommonModel =
            UserCommonManageerCreator.createUserCommon(
                activity, language, dataController.getUser().getSessionId(), siteId, loginActivityFinish, mhKey);
      }
      if (mustReCreate) {
        casinoUserCommonManager = new CasinoUserCommonManager(this, userCommonModel, activity);
      } else {
        casinoUserCommonManager =
            new CasinoUserCommonManager(this, userCommonModel, activity, loginFrom);
      }
    }
  }

  @Override
  public void onConfigUpdated() {
    iCasinoLoginWatcher.onConfigUpdated();
  }

  @Override
  public void onCasinoAppConfigUpdateError() {
    iCasinoLoginWatcher.onCasinoLoginFailed();
  }

  @Override
  public void onConnectToSwarmError() {
    iCasinoLoginWatcher.onCasinoLoginFailed();
  }

  @Override
  public void onLoginResponse(String token, long userId) {
    dataController.getUser().setUserId(userId);
    dataController.getUser().setUserAuthToken(token);

    iCasinoLoginWatcher.onLoginSuccess();
  }

  @Override
  public void startActivityIntent(Intent intentUserInfo) {
    activity.startActivity(intentUserInfo);
  }

  /**
   * When offline, it returns false and also shows the no-internet message, so callers need not
   * report it themselves.
   */
  private boolean canMakeRequest() {
    if (!NetworkConnectionUtil.get(activity.getApplication()).isConnected()) {
      iCasinoLoginWatcher.showNoInternetMessage();
      return false;
    }
    return true;
  }

  public void openLoginPage() {
     if (userCommonModel != null) {
      casinoUserCommonManager.openLoginPage(userCommonModel);
    }
  }

  public void openRegistrationPage() {
     if (userCommonModel != null) {
      casinoUserCommonManager.openRegistrationPage(userCommonModel);
    }
  }

  @Override
  public void onRecaptchaValidated() {
    // Clearing forces the model to be rebuilt with the session id from the connection just made.
    userCommonModel = null;
    createCasinoCommonManager(mustRecreate);

    // The flag lives on the DataController singleton, so the launch event is tracked once while
    // the flag stays set.
    if (!dataController.isAppsFlyerLaunched()) {
      AppsFlyerManager.getInstance().trackAppLaunchEvent(activity);
      dataController.setAppsFlyerLaunched(true);
    }
  }

  @Override
  public void onRecapthcaValidationError(String message) {
    iCasinoLoginWatcher.onCasinoLoginFailed();
  }


}
