package com.renbevia.fragments.account.model;

/**
 * One item of the account menu, an entry of the main config's "accountMenuItem" array.
 */
public class AccountMenuItem {
}
