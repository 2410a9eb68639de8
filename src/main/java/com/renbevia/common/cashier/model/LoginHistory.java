package com.renbevia.common.cashier.model;

/**
 * One entry of the user's login history, as the backend's login history reply lists them.
 */
public class LoginHistory {
}
