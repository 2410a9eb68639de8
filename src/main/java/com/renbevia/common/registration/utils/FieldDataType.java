/*
 * Kinds of registration form field that ConvertJsonToFieldDataType produces from numeric codes;
 * NONE stands for any unmatched code.
 */
package com.renbevia.common.registration.utils;

public enum FieldDataType {
    NONE,
    PASSWORD,
    CONFIRM_PASSWORD,
    EMAIL,
    CONFIRM_EMAIl,
    ADJUSTMENT,
    TERMS_AND_CONDITION,
    PRIVACY_POLICY,
    COOKIE_POLICY,
    KYC,
    TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY_KYC_COOKIE_POLICY,
    TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY,
    GENDER,
    PIN,
    CONFIRM_PIN,
    PIN_PASSWORD,
    ADJUSTMENT_GROUP
}
