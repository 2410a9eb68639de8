/*
 * Holds one player's state as plain mutable fields with getters and setters and no logic of its
 * own. Every value starts at the Java default (null, 0 or false) until a setter runs, and nothing
 * here validates or synchronizes the fields.
 */
package com.renbevia.models;

/**
 * The player of the casino app: the socket session, the login and the profile values the login
 * flow fills in.
 */
public class User {

    private String sessionId;
    /**
     * Stays 0 until setUserId is called.
     */
    private long userId;
    private String userAuthToken;
    private String userName;
    /**
     * The balance and bonus balance are kept as the text they were given in, not as numbers, and
     * the currency is stored apart, so any arithmetic has to parse them first.
     */
    private String userBalance;
    private String userBonusBalance;
    private String userCurrency;
    private boolean verified;
    /**
     * Both flags read false until set.
     */
    private boolean userTimeOuted;
    /**
     * These are boxed Doubles, so null can mean "not set" as distinct from a bonus of 0.0.
     */
    private Double casinoBonus;
    private Double casinoBonusWin;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAuthToken() {
        return userAuthToken;
    }

    public void setUserAuthToken(String userAuthToken) {
        this.userAuthToken = userAuthToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public void setUserBonusBalance(String userBonusBalance) {
        this.userBonusBalance = userBonusBalance;
    }

    public String getUserCurrency() {
        return userCurrency;
    }

    public void setUserCurrency(String userCurrency) {
        this.userCurrency = userCurrency;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setUserTimeOuted(boolean userTimeOuted) {
        this.userTimeOuted = userTimeOuted;
    }

    public void setCasinoBonus(Double casinoBonus) {
        this.casinoBonus = casinoBonus;
    }

    public void setCasinoBonusWin(Double casinoBonusWin) {
        this.casinoBonusWin = casinoBonusWin;
    }
}
