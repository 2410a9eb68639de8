package com.renbevia.common.utils.request;

/**
 * Actions that may need an SMS code. The partner config lists the values of those that do
 * (sms_restrictions); the SMS code request names the action by its value.
 */
public enum ActionType {
    /**
     * The numbers are the wire values; sms_restrictions and the SMS code request match on them,
     * not on the names.
     */
    LOGIN(1),
    PASSWORD_RESET(2);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
