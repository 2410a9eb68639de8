/*
 * Checks config reads through ConfigUtil and ConfigManager, first from the bundled config and then
 * after ConfigParser's sections are replaced, either by AppConfigUpdateController fetching from
 * the local backend or directly through setConfigs. backToBundledConfig passes nulls to setConfigs
 * after each test so the next test sees the bundled values again.
 */
package com.renbevia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @After
    public void backToBundledConfig() {
        ConfigParser.getInstance().setConfigs(null, null);
    }

    @Test
    public void readsTheBundledConfig() throws JSONException {
        assertEquals("ws://127.0.0.1:18765/swarm", ConfigUtil.get("swarm_websocket_url"));
        assertEquals("http://127.0.0.1:18765/apk/", ConfigUtil.get("apk_path_base_url"));
        // A missing key reads as an empty string rather than throwing.
        assertEquals("", ConfigUtil.get("no_such_key"));
        assertTrue(ConfigManager.haveCashir());
        assertEquals("EUR", ConfigManager.getDefaultCurrency());
        // getAsBaseUrl keeps up to the last slash: ".../apk/casino.apk" gives ".../apk/", and a
        // URL with no path gains a trailing slash.
        assertEquals("http://127.0.0.1:18765/apk/", ConfigManager.getAsBaseUrl(ConfigUtil.get("apk_path_base_url") + "casino.apk"));
        assertEquals("http://127.0.0.1:18765/", ConfigManager.getAsBaseUrl("http://127.0.0.1:18765"));
    }

    @Test
    public void updateReplacesTheConfigFromTheConfigHost() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        synchronized (standIn) {
            // Queues a change of main.versionCode from 3 to 4 in the backend state before the
            // update request.
            standIn.state().add("config_changes", JsonParser.parseString("{\"app\":{\"main\":{\"versionCode\":\"4\"}}}"));
        }
        try {
            assertEquals("3", ConfigManager.getVersionCode());
            // A one-element array lets the anonymous listener store the code; -1 means no answer
            // yet.
            int[] result = {-1};
            new AppConfigUpdateController(new IAppConfigUpdateView() {
                @Override
                public void prepareForAppConfigRequest() {
                }

                @Override
                public void handleAppConfigResult(int code) {
                    result[0] = code;
                }

                @Override
                public Context getContext() {
                    return RuntimeEnvironment.getApplication();
                }
            }).updateAppConfig("http://127.0.0.1:18765", "/config/app_config.json");
            // Robolectric's main looper runs posted work only when idled, so this idles it every
            // 10 ms for up to 10 seconds.
            long end = System.currentTimeMillis() + 10_000;
            while (result[0] == -1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // 0 is the success code; the new version is then read, and keys the change did not
            // touch keep their values.
            assertEquals(0, result[0]);
            assertEquals("4", ConfigManager.getVersionCode());
            assertEquals("ws://127.0.0.1:18765/swarm", ConfigManager.getSwarmBaseUrl());
        } finally {
            // Resetting state keeps config_changes from reaching later tests.
            standIn.resetState();
        }
    }

    @Test
    public void missingSectionOrKeyThrowsJSONException() throws JSONException {
        // An empty main section and an empty second config make each getter throw JSONException.
        ConfigParser.getInstance().setConfigs(new JSONObject("{\"main\":{}}"), new JSONObject());
        assertThrows(JSONException.class, ConfigManager::getSiteName);
        assertThrows(JSONException.class, ConfigManager::getSwarmBaseUrl);
        assertThrows(JSONException.class, ConfigManager::getSettings);
    }
}
