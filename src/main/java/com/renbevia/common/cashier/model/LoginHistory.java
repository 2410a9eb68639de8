package com.renbevia.common.cashier.model;

/**
 * One entry of the user's login history, as the backend's login history reply lists them.
 */
public class LoginHistory {
    /**
     * A primitive, so an entry without "time" reads as 0.
     */
    private long time;
    private String ip;
    private String source;

    public long getTime() {
        return time;
    }

    public String getIp() {
        return ip;
    }

    public String getSource() {
        return source;
    }
}
