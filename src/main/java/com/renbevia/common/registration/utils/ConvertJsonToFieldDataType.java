/*
 * Translates integer field-type codes into FieldDataType values, and converts a few
 * consent-related types back into their codes. The two methods are not inverses: all listed codes
 * map forward, but only four types map back.
 */
package com.renbevia.common.registration.utils;

public class ConvertJsonToFieldDataType {

    /**
     * Unlisted codes such as 0, 1, 10 to 14, anything above 22 and negatives fall through the
     * switch and give NONE. For example, 19 gives TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY, while
     * 12 gives NONE.
     */
    public static FieldDataType convertFieldDataType(int type) {
        FieldDataType fieldDataType = FieldDataType.NONE;
        switch (type) {
            case 2:
                fieldDataType = FieldDataType.PASSWORD;
                break;
            case 3:
                fieldDataType = FieldDataType.CONFIRM_PASSWORD;
                break;
            case 4:
                fieldDataType = FieldDataType.EMAIL;
                break;
            case 5:
                fieldDataType = FieldDataType.CONFIRM_EMAIl;
                break;
            case 6:
                fieldDataType = FieldDataType.ADJUSTMENT;
                break;
            case 7:
                fieldDataType = FieldDataType.TERMS_AND_CONDITION;
                break;
            case 8:
                fieldDataType = FieldDataType.PRIVACY_POLICY;
                break;
            case 9:
                fieldDataType = FieldDataType.GENDER;
                break;
            case 15:
                fieldDataType = FieldDataType.PIN;
                break;
            case 16:
                fieldDataType = FieldDataType.CONFIRM_PIN;
                break;
            case 17:
                fieldDataType = FieldDataType.PIN_PASSWORD;
                break;
            case 18:
                fieldDataType = FieldDataType.ADJUSTMENT_GROUP;
                break;
            case 19:
                fieldDataType = FieldDataType.TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY;
                break;
            case 20:
                fieldDataType = FieldDataType.TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY_KYC_COOKIE_POLICY;
                break;
            case 21:
                fieldDataType = FieldDataType.KYC;
                break;
            case 22:
                fieldDataType = FieldDataType.COOKIE_POLICY;
                break;
        }
        return fieldDataType;
    }

    /**
     * Only TERMS_AND_CONDITION, PRIVACY_POLICY, KYC and COOKIE_POLICY map back, to 7, 8, 21 and
     * 22. Every other type, such as PASSWORD (whose forward code is 2), returns 0, and
     * convertFieldDataType turns 0 into NONE. A null argument throws NullPointerException at the
     * switch.
     */
    public static int convertFieldDataTypeValue(FieldDataType fieldDataType) {
        int type = 0;
        switch (fieldDataType) {
            case TERMS_AND_CONDITION:
                type = 7;
                break;
            case PRIVACY_POLICY:
                type = 8;
                break;
            case KYC:
                type = 21;
                break;
            case COOKIE_POLICY:
                type = 22;
                break;
        }
        return type;
    }
}
