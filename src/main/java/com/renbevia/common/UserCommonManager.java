/*
 * Entry point for the user module. It holds a UserCommonModel and CommonListener, copies their
 * settings into the ConfigurationUtils singleton, and opens the login or registration screen. The
 * constructor starts a SEON session, stores its id in shared preferences and initializes
 * AppsFlyer. Auto-login sends the stored JWE and auth tokens over the Swarm socket and saves the
 * returned auth token. It then waits for UserInformation's first-call callback before reporting to
 * the listener and optionally starting fingerprint authentication. Static helpers check stored
 * login state, log out, clear reality-check timers and forward calls to a RealityCheckService
 * bound by startRealityCheckService.
 */
package com.renbevia.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.realitycheckservice.CountDownTimerPausable;
import com.renbevia.common.realitycheckservice.RealityCheckDialogType;
import com.renbevia.common.realitycheckservice.RealityCheckManager;
import com.renbevia.common.realitycheckservice.RealityCheckService;
import com.renbevia.common.registration.fingerprint.FingerprintAuthenticator;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.RegistrationActivity;
import com.renbevia.common.seonFraudApi.SeonConnectManager;
import com.renbevia.common.seonFraudApi.SeonRequestManager;
import com.renbevia.common.userAuthentication.login.LoginResponse;
import com.renbevia.common.userAuthentication.logout.Logout;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.swarmPacket.JweTokenPacket;
import com.renbevia.common.utils.swarmPacket.LogoutPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class UserCommonManager {
    /**
     * Static so that remainLoggedActions and resetServiceCounts can reach it. It is set when the
     * service connects and set to null on disconnect.
     */
    public static RealityCheckService realityCheckService;
    /**
     * Static copy of the type from the most recently constructed manager. logOut uses it to read
     * the FCM_TOKEN and TOKEN preferences.
     */
    private static UserCommonType userCommonType;
    /**
     * Set by openFingerPrint before auto-login. It is cleared after the first-call callback
     * reports, so a later plain auto-login does not start fingerprint authentication.
     */
    private  boolean openFingerprint = false;
    /**
     * Set from bindService's return value and again on connection. stopRealityCheckService unbinds
     * only while it is true.
     */
    private  boolean mBounded;
    private String seonSessionId;
    private final UserCommonModel userCommonModel;
    private final CommonListener commonListener;
    /**
     * Takes the RealityCheckService instance from its LocalBinder. Disconnect clears the static
     * reference but leaves mBounded true, so a later stop still unbinds.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            realityCheckService = ((RealityCheckService.LocalBinder) service).getServerInstance();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            realityCheckService = null;
        }
    };

    /**
     * Steps run in this order: listener and type go into ConfigurationUtils, SEON is initialized
     * with the model's session id and context, the returned SEON id is written to preferences, and
     * AppsFlyer starts with the application context. The model's context must be an Activity,
     * because it is cast for the preference write; any other Context throws ClassCastException.
     */
    public UserCommonManager(UserCommonModel userCommonModel, CommonListener commonListener) {
        this.userCommonModel = userCommonModel;
        userCommonType = userCommonModel.getUserCommonType();
        this.commonListener = commonListener;
        ConfigurationUtils.getInstance().setCommonListener(commonListener);
        ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
        seonSessionId = new SeonConnectManager().init(userCommonModel.getSessionId(),userCommonModel.getContext());
        PreferenceUtil.writeInSharedPref((Activity) userCommonModel.getContext(), PreferenceUtil.SEON_SESSION_ID, seonSessionId);
        AppsFlyerManager.getInstance().initEventTracker(userCommonModel.getContext().getApplicationContext());
    }

    /**
     * Logged in means a non-empty AUTH_TOKEN preference for the given type. If the read yields
     * null, TextUtils.isEmpty also counts it as not logged in.
     */
    public static boolean isUserLogeIn(Activity activity, UserCommonType userCommonType) {
        Log.d("isUserLogin", String.valueOf(!TextUtils.isEmpty(PreferenceUtil.readFromPref(activity, PreferenceUtil.AUTH_TOKEN, userCommonType))));
        return !TextUtils.isEmpty(PreferenceUtil.readFromPref(activity, PreferenceUtil.AUTH_TOKEN, userCommonType));
    }

    /**
     * When auto-login is disabled, this also clears AUTH_TOKEN and TOKEN, so a following
     * isUserLogeIn returns false. The type is pushed into ConfigurationUtils before the writes,
     * which themselves take no type argument.
     */
    public static boolean isAutoLoginEnabled(Activity activity, UserCommonType userCommonType) {
        boolean autoLoginEnable = PreferenceUtil.readBooleanFromPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, userCommonType);
        if (autoLoginEnable) {
            return true;
        } else {
            ConfigurationUtils.getInstance().setUserCommonType(userCommonType);
            PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTH_TOKEN, "");
            PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.TOKEN, "");
            return false;
        }
    }

    /**
     * The Logout params depend on two flags: haveFCMNotification from the main config JSON, and
     * sendRequest. With both true it sends source, FCM token and TOKEN. With only sendRequest true
     * it sends source. With only FCM true it sends the two tokens. With neither it sends empty
     * params. A null sendRequest throws NullPointerException when it is unboxed.
     */
    public static void logOut(final Activity context, final LogoutListnener logoutListnener,Boolean sendRequest) {
        boolean haveFCMNotification = false;
        if(ConfigUtils.getInstance().getMainJson().has("haveFCMNotification")) {
            haveFCMNotification = ConfigUtils.getInstance().getMainJson().optBoolean("haveFCMNotification");
        }
        // -1 is kept when the config has no "source". A present but non-numeric value throws
        // NumberFormatException before anything is sent.
        int source = -1;
        if(ConfigUtils.getInstance().getMainJson().has("source")) {
            source = Integer.parseInt(ConfigUtils.getInstance().getMainJson().optString("source"));
        }
        LogoutPacket packet = new LogoutPacket ();
        if (haveFCMNotification && sendRequest) {
            packet.setParams(new Logout ( source, PreferenceUtil.readFromPref(context, PreferenceUtil.FCM_TOKEN, userCommonType), PreferenceUtil.readFromPref(context, PreferenceUtil.TOKEN, userCommonType)));
        } else if(sendRequest){
            packet.setParams(new Logout ( source));
        }else if (haveFCMNotification) {
            packet.setParams(new Logout (PreferenceUtil.readFromPref(context, PreferenceUtil.FCM_TOKEN, userCommonType), PreferenceUtil.readFromPref(context, PreferenceUtil.TOKEN, userCommonType)));
        } else {
            packet.setParams(new Logout ());
        }
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket <JSONObject> responsePacket) {
                // Success needs code 0 and null data. A code-0 reply that carries data clears
                // nothing and notifies no one.
                if (responsePacket.getCode() == 0 && responsePacket.getData() == null) {
                    PreferenceUtil.writeInSharedPref(context, PreferenceUtil.TOKEN, "");
                    PreferenceUtil.writeInSharedPref(context, PreferenceUtil.AUTH_TOKEN, "");
                    PreferenceUtil.writeInSharedPref(context, PreferenceUtil.AUTO_LOGIN_ENABLE, false);
                    // With a null listener, the result goes to the ConfigurationUtils force-logout
                    // handler instead.
                    if (logoutListnener != null) {
                        logoutListnener.logout();
                    } else {
                        ConfigurationUtils.getInstance().getForceLogout().logout();
                    }
                    cancelCountDownTimersService();

                    AppsFlyerManager.getInstance().trackLogOutSuccessEvent(context);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // On a socket error, the local tokens and the auto-login flag are cleared just as
                // on success, so the user ends up logged out locally. The handler then reports
                // logoutError and tracks no AppsFlyer event.
                PreferenceUtil.writeInSharedPref(context, PreferenceUtil.TOKEN, "");
                PreferenceUtil.writeInSharedPref(context, PreferenceUtil.AUTH_TOKEN, "");
                PreferenceUtil.writeInSharedPref(context, PreferenceUtil.AUTO_LOGIN_ENABLE, false);
                if (logoutListnener != null) {
                    logoutListnener.logoutError();
                } else {
                    ConfigurationUtils.getInstance().getForceLogout().logoutError();
                }
                cancelCountDownTimersService();
            }
        });
    }


    /**
     * Each timer is cancelled only if it exists, then set to null in RealityCheckManager so the
     * manager no longer holds a cancelled timer. With no timers set, this does nothing.
     */
    private static void cancelCountDownTimersService() {
        CountDownTimerPausable realityCheckTimer = RealityCheckManager.getInstance().getCountDownTimerRealityCheck();
        CountDownTimerPausable sessionDurationTimer = RealityCheckManager.getInstance().getCountDownTimerSessionDuration();
        if (realityCheckTimer != null) {
            RealityCheckManager.getInstance().getCountDownTimerRealityCheck().cancel();
            RealityCheckManager.getInstance().setCountDownTimerRealityCheck(null);
        }
        if (sessionDurationTimer != null) {
            RealityCheckManager.getInstance().getCountDownTimerSessionDuration().cancel();
            RealityCheckManager.getInstance().setCountDownTimerSessionDuration(null);
        }
    }

    /**
     * A null listener throws, because every other failure is reported through the listener. All
     * listed model fields must be set, with siteId other than -1, before the values are copied
     * into ConfigurationUtils and LoginActivity starts. If any is missing, the listener receives
     * an error and nothing opens.
     */
    public void openLoginPage() {
        if (commonListener == null) {
            throw new IllegalStateException("Common Listener can't be null");
        }
        if (userCommonModel == null) {
            commonListener.error("UserCommon model null");
        } else if (userCommonModel.getContext() != null && userCommonModel.getLoginUrl() != null && userCommonModel.getRegistrationUrl() != null && userCommonModel.getSiteId() != -1 &&
                userCommonModel.getLanguage() != null && userCommonModel.getPartnerSharedKey() != null && userCommonModel.getUserCommonType() != null && userCommonModel.getSessionId() != null) {
            ConfigurationUtils.getInstance().setLoginScreenUrl(userCommonModel.getLoginUrl());
            ConfigurationUtils.getInstance().setRegistrationScreenUrl(userCommonModel.getRegistrationUrl());
            ConfigurationUtils.getInstance().setLanguage(userCommonModel.getLanguage());
            ConfigurationUtils.getInstance().setPartnerRegistrationKey(userCommonModel.getPartnerSharedKey());
            ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());
            ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
            ConfigurationUtils.getInstance().setSessionId(userCommonModel.getSessionId());
            ConfigurationUtils.getInstance().setFinishLoginActivity(userCommonModel.isFinishLoginActivity());
            Intent intent = new Intent(userCommonModel.getContext(), LoginActivity.class);
            userCommonModel.getContext().startActivity(intent);
        } else {
            commonListener.error("Set All necessary fields for open login page");
        }
    }

    /**
     * A non-empty registrationWebUrl in the main config takes priority and opens in a Custom Tab;
     * optString returns an empty string when the key is absent. That path skips the listener and
     * model checks. Otherwise the method applies the same checks and copies as openLoginPage,
     * starts RegistrationActivity, and sends the same error text when fields are missing.
     */
    public void openRegistrationPage() {
        if (!ConfigUtils.getInstance().getMainJson().optString("registrationWebUrl").isEmpty()) {
            openRegistrationInBrowser(ConfigUtils.getInstance().getMainJson().optString("registrationWebUrl"));
        } else if (commonListener == null) {
            throw new IllegalStateException("Common Listener can't be null");
        } else if (userCommonModel == null) {
            commonListener.error("UserCommon model null");
        } else if (userCommonModel.getContext() != null && userCommonModel.getLoginUrl() != null && userCommonModel.getRegistrationUrl() != null && userCommonModel.getSiteId() != -1 &&
                userCommonModel.getLanguage() != null && userCommonModel.getPartnerSharedKey() != null && userCommonModel.getUserCommonType() != null && userCommonModel.getSessionId() != null) {
            ConfigurationUtils.getInstance().setLoginScreenUrl(userCommonModel.getLoginUrl());
            ConfigurationUtils.getInstance().setRegistrationScreenUrl(userCommonModel.getRegistrationUrl());
            ConfigurationUtils.getInstance().setLanguage(userCommonModel.getLanguage());
            ConfigurationUtils.getInstance().setPartnerRegistrationKey(userCommonModel.getPartnerSharedKey());
            ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());
            ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
            ConfigurationUtils.getInstance().setSessionId(userCommonModel.getSessionId());
            ConfigurationUtils.getInstance().setFinishLoginActivity(userCommonModel.isFinishLoginActivity());
            Intent intent = new Intent(userCommonModel.getContext(), RegistrationActivity.class);
            userCommonModel.getContext().startActivity(intent);
        } else {
            commonListener.error("Set All necessary fields for open login page");
        }
    }

    /**
     * Requires only siteId, language and type, unlike the page openers. It sends the stored TOKEN
     * as jwe_token and AUTH_TOKEN as auth_token in a LOGIN_ENCRYPTED packet. On code 0, the
     * returned auth token replaces the stored one and the profile fetch continues the flow.
     */
    public void autoLoginWithoutFingerPrint(final Activity activity, final FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener) {
        if (commonListener == null) {
            throw new IllegalStateException("Common Listener can't be null");
        }
        if (userCommonModel == null) {
            commonListener.error("UserCommon model null");
        } else if (userCommonModel.getSiteId() != -1 &&
                userCommonModel.getLanguage() != null && userCommonModel.getUserCommonType() != null) {
            ConfigurationUtils.getInstance().setUserCommonType(userCommonModel.getUserCommonType());
            ConfigurationUtils.getInstance().setSiteId(userCommonModel.getSiteId());
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("jwe_token", PreferenceUtil.readFromPref(activity, PreferenceUtil.TOKEN, userCommonModel.getUserCommonType()));
            jsonObject.addProperty("auth_token", PreferenceUtil.readFromPref(activity, PreferenceUtil.AUTH_TOKEN, userCommonModel.getUserCommonType()));
            JweTokenPacket packet = new JweTokenPacket(JweTokenPacket.LoginCommand.LOGIN_ENCRYPTED);
            packet.setParams(jsonObject);
            SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {

                @Override
                public void publishEvent(ResponsePacket<JsonObject> jweTokenResponsePacket) {
                    Log.d("responseJWE", String.valueOf(jweTokenResponsePacket.getData()));
                    if (jweTokenResponsePacket.getCode() == 0) {
                        // The reply's JsonObject is serialized back to a string and parsed by Gson
                        // into LoginResponse, so the new auth token can be read.
                        LoginResponse response = new Gson().fromJson(jweTokenResponsePacket.getData().toString(), LoginResponse.class);
                        if (jweTokenResponsePacket.getCode() == 0) {
                            UserInformation.getInstance().setAutoToken(response.getAuthToken());
                            PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTH_TOKEN, response.getAuthToken());
                            // The loader is hidden and the listener is told only later, from the
                            // profile first-call callback.
                            getUserProfileInformation(response.getAuthToken(), fingerprintAuthenticationListener);
                        }
                    }
                }

                @Override
                public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                    // Both failure paths clear TOKEN, AUTH_TOKEN and AUTO_LOGIN_ENABLE on the UI
                    // thread and hide the loader. Because the tokens are cleared, the next
                    // isUserLogeIn returns false; autoLoginResponse is never called.
                    activity.runOnUiThread(() -> {
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.TOKEN, "");
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTH_TOKEN, "");
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, false);
                        if (commonListener != null) {
                            commonListener.hideLoader();
                        }
                    });
                }

                @Override
                public void onBackendError(BackendErrorModel backendErrorModel) {
                    activity.runOnUiThread(() -> {
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.TOKEN, "");
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTH_TOKEN, "");
                        PreferenceUtil.writeInSharedPref(activity, PreferenceUtil.AUTO_LOGIN_ENABLE, false);
                        if (commonListener != null) {
                            commonListener.hideLoader();
                        }
                    });
                }
            });
        } else {
            commonListener.error("Set All necessary fields for open login page");
        }
    }

    /**
     * The listener is registered before getAndUpdateUserInformation starts, so it is in place when
     * the first call completes. It unregisters itself after sending SEON data, so it runs once for
     * each auto-login.
     */
    private void getUserProfileInformation(final String autToken, final FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener) {
        UserInformation.getInstance().setUserFirstCallListener(new UserFirstCallListener() {
            @Override
            public void firstCall() {
                new SeonRequestManager().sendSeonData(UserInformation.getInstance().getUserInformationJson(), true, userCommonModel.getSessionId(), DeviceUtils.getDeviceAndroidId(userCommonModel.getContext()));
                UserInformation.getInstance().setUserFirstCallListener(null);
                commonListener.hideLoader();
                // Fingerprint authentication runs only if openFingerPrint requested it and the
                // device has it enabled. If it is not enabled, the flag is cleared so
                // autoLoginResponse reports false. The model's context must be a FragmentActivity
                // for the cast.
                if (openFingerprint) {
                    FingerprintAuthenticator fingerAuthenticator = new FingerprintAuthenticator (userCommonModel.getContext());
                    if (fingerAuthenticator.isFingerprintEnabled()) {
                        fingerAuthenticator.authenticate((FragmentActivity) userCommonModel.getContext(), fingerprintAuthenticationListener);
                    } else {
                        openFingerprint = false;
                    }
                }
                commonListener.autoLoginResponse(autToken,openFingerprint);
                // Reset after reporting, so the next auto-login runs without fingerprint unless
                // openFingerPrint is called again.
                openFingerprint = false;
            }
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    /**
     * Same flow as autoLoginWithoutFingerPrint, but it flags fingerprint authentication to run
     * once the profile has loaded.
     */
    public void openFingerPrint(final Activity activity, final FingerprintAuthenticator.OnFingerprintAuthenticationListener fingerprintAuthenticationListener) {
        openFingerprint = true;
        autoLoginWithoutFingerPrint(activity,fingerprintAuthenticationListener);
    }

    private void unregisterUserIntercomLiveChat() {
    }

    private void openRegistrationInBrowser(String registrationWebUrl) {
        // Opens the URL in a Custom Tab using the model's context.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(userCommonModel.getContext(), Uri.parse(registrationWebUrl));
    }

    public void startRealityCheckService() {
        Intent mIntent = new Intent(userCommonModel.getContext(), RealityCheckService.class);
        // mBounded takes bindService's return value immediately, before onServiceConnected sets it
        // again. BIND_AUTO_CREATE creates the service if it is not already running.
        mBounded = userCommonModel.getContext().bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds at most once per bind, since mBounded is cleared afterwards. Calling it with no
     * active bind does nothing.
     */
    public void stopRealityCheckService() {
        if (mBounded) {
            userCommonModel.getContext().unbindService(mConnection);
            mBounded = false;
        }
    }

    /**
     * Both static forwarders call realityCheckService directly, so they require the service to be
     * connected through startRealityCheckService first.
     */
    public static void remainLoggedActions(RealityCheckDialogType durationAction) {
        realityCheckService.remainLoggedActions(durationAction);
    }
    public static void resetServiceCounts() {
        realityCheckService.resetCounts();
    }
}
