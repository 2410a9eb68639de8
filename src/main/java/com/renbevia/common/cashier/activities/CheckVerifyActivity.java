package com.renbevia.common.cashier.activities;

import com.renbevia.common.profile.activities.BaseActivity;

/**
 * The cashier's check of a verified account; the document screen answers it with this result code.
 */
public class CheckVerifyActivity extends BaseActivity {

    /** Result code of a screen that took the player through account verification. */
    public static final int CHECK_VERIFY_ACCOUNT_RESULT_CODE = 2;
}
