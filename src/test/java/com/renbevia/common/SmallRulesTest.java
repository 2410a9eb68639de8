/*
 * Pins small lookup rules of the common module: cashier icons and titles, field data type codes,
 * loyalty statuses by position, preference file naming, partner SMS restrictions, and rows of the
 * dynamic info dialog. Tests that change the ConfigurationUtils or ConfigUtils singletons reset
 * them in finally, so other tests see defaults.
 */
package com.renbevia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.enums.LoyaltyPointNextStatusEnum;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.renbevia.common.utils.CashierResUtil;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmallRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cashierIconsAndTitles() {
        assertEquals(R.drawable.ic_deposit_usercommon, CashierResUtil.getIconResId("deposit"));
        assertEquals(context.getString(R.string.withdraw), CashierResUtil.getTitle(context, "withdraw"));
        // Unknown keys and null give icon 0 and, at 737, a null title rather than an exception.
        assertEquals(0, CashierResUtil.getIconResId("bonus"));
        assertEquals(0, CashierResUtil.getIconResId(null));
        assertNull(CashierResUtil.getTitle(context, "bonus"));
    }

    @Test
    public void fieldDataTypeCodes() {
        // Code 19 maps to the consent type; code 12 maps to no type, so it reads as NONE.
        assertEquals(FieldDataType.TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY, ConvertJsonToFieldDataType.convertFieldDataType(19));
        assertEquals(FieldDataType.NONE, ConvertJsonToFieldDataType.convertFieldDataType(12));
        // KYC round-trips through code 21.
        assertEquals(21, ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.KYC));
        assertEquals(FieldDataType.KYC, ConvertJsonToFieldDataType.convertFieldDataType(21));
        // Only the consent types map back; the others give 0, which reads as NONE.
        assertEquals(FieldDataType.NONE, ConvertJsonToFieldDataType.convertFieldDataType(
                ConvertJsonToFieldDataType.convertFieldDataTypeValue(FieldDataType.PASSWORD)));
    }

    @Test
    public void loyaltyStatusByPosition() {
        // Positions 0 to 4 map to bronze through diamond; position 5 throws NullPointerException
        // instead of giving a default.
        assertEquals(R.string.loyalty_type_bronze, LoyaltyPointNextStatusEnum.getValueByPosition(0));
        assertEquals(R.string.loyalty_type_diamond, LoyaltyPointNextStatusEnum.getValueByPosition(4));
        assertThrows(NullPointerException.class, () -> LoyaltyPointNextStatusEnum.getValueByPosition(5));
    }

    @Test
    public void preferencesFileFollowsTheUserCommonType() {
        // writeInSharedPref picks its file from this type, so it must be set before writing;
        // finally resets it to null.
        ConfigurationUtils.getInstance().setUserCommonType(UserCommonType.Casino);
        try {
            PreferenceUtil.writeInSharedPref(context, PreferenceUtil.TOKEN, "t1");
            assertEquals("t1", PreferenceUtil.readFromPref(context, PreferenceUtil.TOKEN, UserCommonType.Casino));
            // The file name is the enum's text followed by "pref", for example Casinopref.
            assertEquals("t1", context.getSharedPreferences(UserCommonType.Casino + "pref", Context.MODE_PRIVATE)
                    .getString(PreferenceUtil.TOKEN, null));
            // With a null type, the written token isn't found and "" comes back.
            assertEquals("", PreferenceUtil.readFromPref(context, PreferenceUtil.TOKEN, null));
            // readString doesn't see the value in the Casino file and returns the given default.
            assertEquals("none", PreferenceUtil.readString(context, PreferenceUtil.TOKEN, "none"));
        } finally {
            ConfigurationUtils.getInstance().setUserCommonType(null);
        }
    }

    @Test
    public void partnerSmsRestrictions() {
        ConfigUtils configUtils = ConfigUtils.getInstance();
        try {
            configUtils.setPartnerConfig(JsonParser.parseString(
                    "{\"data\":{\"partner\":[{\"sms_restrictions\":[\"login\",7]}]}}").getAsJsonObject());
            // Entries of any JSON type come back as strings, so 7 becomes "7".
            assertEquals(Arrays.asList("login", "7"), configUtils.partnerConfigSmsRestrictions());
            configUtils.setPartnerConfig(JsonParser.parseString("{\"data\":{\"partner\":[]}}").getAsJsonObject());
            // An empty partner array gives an empty list, not null.
            assertEquals(Collections.emptyList(), configUtils.partnerConfigSmsRestrictions());
        } finally {
            configUtils.setPartnerConfig(null);
        }
    }

    @Test
    public void infoDialogSkipsAnEntryWhoseTitleNamesNoString() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first entry's title_key names no string resource; the second names "error". Values
        // come from the JSONObject by backend_key.
        DialogUtils.showDynamicInfoDialog(activity, "Limits", new JSONArray("[{\"backend_key\": \"a\", \"title_key\": \"no_such_title\"},"
                + " {\"backend_key\": \"b\", \"title_key\": \"error\"}]"), new JSONObject("{\"a\": \"1\", \"b\": \"2\"}"), null);
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.lay_main);
        // Only the entry with a real title makes a row.
        assertEquals(1, rows.getChildCount());
    }
}
