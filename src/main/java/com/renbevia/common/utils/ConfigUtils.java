/*
 * Keeps one lazily created instance that holds the main configuration JSON, loaded from
 * ConfigParser when the instance is built. It also holds a partner configuration JsonObject that
 * callers set later and that the SMS restriction lookup reads.
 */
package com.renbevia.common.utils;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigUtils {

    private static ConfigUtils instance;
    private JsonObject partnerConfig;
    public JsonObject getPartnerConfig() {
        return partnerConfig;
    }

    public void setPartnerConfig(JsonObject partnerConfig) {
        this.partnerConfig = partnerConfig;
    }

    /**
     * Field initializers run before this body, so mainJson is already loaded; if it is null the
     * constructor throws, instance stays null, and the next getInstance call retries the load.
     */
    private ConfigUtils() {
        if (mainJson == null)
            throw new IllegalStateException("Main json can't be null");
    }

    public static ConfigUtils getInstance() {
        if (instance == null)
            instance = new ConfigUtils();
        return instance;
    }

    private final JSONObject mainJson = ConfigParser.getInstance().getJsonByKey(Constants.MAIN_JSON);
    public JSONObject getMainJson() {
        return mainJson;
    }


    public List<String> partnerConfigSmsRestrictions() {
        List<String> smsRestrictions = new ArrayList<>();
        JsonArray smsRestrictionJsonArray = null;
        try {
            // Any failure along data.partner[0].sms_restrictions leaves the array null, and the
            // method then returns an empty list. This covers a null partnerConfig, a missing key
            // or an empty partner array.
            smsRestrictionJsonArray = partnerConfig.getAsJsonObject("data")
                    .getAsJsonArray("partner").get(0)
                    .getAsJsonObject().getAsJsonArray("sms_restrictions");
        } catch (Exception e) {}
        if (smsRestrictionJsonArray != null) {
            for (int i = 0; i < smsRestrictionJsonArray.size(); i++) {
                smsRestrictions.add(smsRestrictionJsonArray.get(i).getAsString());
            }
        }
        return smsRestrictions;
    }
}
