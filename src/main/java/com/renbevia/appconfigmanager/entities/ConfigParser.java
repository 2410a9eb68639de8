package com.renbevia.appconfigmanager.entities;

import com.b.betcobasemodule.application.BetCoApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the app config and the view config. Both start as the bundled assets, read on first use,
 * and are replaced together by a fetched config.
 */
public class ConfigParser {

    /**
     * Created on first getInstance, which is synchronized on the class.
     */
    private static ConfigParser instance;

    private JSONObject appConfig;
    private JSONObject viewConfig;

    private ConfigParser() {
    }

    public static synchronized ConfigParser getInstance() {
        if (instance == null) {
            instance = new ConfigParser();
        }
        return instance;
    }

    /**
     * A section of the app config ("main", "end_point", "payment", ...). An absent section throws
     * the JSONException of getJSONObject, undeclared, so the callers' getters that declare
     * JSONException report it as such.
     */
    public JSONObject getJsonByKey(String key) {
        // The first call reads the bundled asset. An unreadable asset throws
        // IllegalStateException.
        return section(getAppConfig(), key);
    }

    /**
     * A section of the view config ("settings", "account", ...); absent as in getJsonByKey.
     */
    public JSONObject getViewJsonByKey(String key) {
        return section(getViewConfig(), key);
    }

    /**
     * Replaces both configs, e.g. with the ones fetched by AppConfigUpdateController.
     */
    public synchronized void setConfigs(JSONObject appConfig, JSONObject viewConfig) {
        // Passing null for either config makes its next read fall back to the bundled asset.
        this.appConfig = appConfig;
        this.viewConfig = viewConfig;
    }

    private synchronized JSONObject getAppConfig() {
        if (appConfig == null) {
            appConfig = readAsset("app_config.json");
        }
        return appConfig;
    }

    private synchronized JSONObject getViewConfig() {
        if (viewConfig == null) {
            viewConfig = readAsset("view_config.json");
        }
        return viewConfig;
    }

    private static JSONObject section(JSONObject config, String key) {
        try {
            return config.getJSONObject(key);
        } catch (JSONException e) {
            // The cast is erased, so the JSONException itself propagates, unwrapped, although no
            // signature declares it.
            throw ConfigParser.<RuntimeException>throwUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Exception> T throwUnchecked(Exception e) throws T {
        // Unchecked cast: no ClassCastException happens at runtime, because T is erased.
        throw (T) e;
    }

    private static JSONObject readAsset(String name) {
        // Needs BetCoApplication's onCreate to have run; before that getInstance is null and this
        // throws NullPointerException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BetCoApplication.getInstance().getAssets().open(name), StandardCharsets.UTF_8))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line).append('\n');
            }
            return new JSONObject(json.toString());
        } catch (IOException | JSONException e) {
            // I/O and parse errors become unchecked, so the getters don't declare them.
            throw new IllegalStateException("Bundled " + name + " can't be read", e);
        }
    }
}
