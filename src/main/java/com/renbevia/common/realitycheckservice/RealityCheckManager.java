package com.renbevia.common.realitycheckservice;

/**
 * Holds reality-check state for the whole process in a lazily created singleton: two pausable
 * timers and a foreground flag. Because the timers live here, RealityCheckService can check
 * whether a timer of each kind already exists and clear it before restarting.
 */
public class RealityCheckManager {

    private static RealityCheckManager instance = null;

    private CountDownTimerPausable countDownTimerRealityCheck;
    private CountDownTimerPausable countDownTimerSessionDuration;
    /**
     * Starts false until a caller sets it.
     */
    private Boolean isAppForeground = false;

    private RealityCheckManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RealityCheckManager getInstance() {
        if (instance == null) {
            synchronized (RealityCheckManager.class) {
                if (instance == null) {
                    instance = new RealityCheckManager();
                }
            }
        }
        return instance;
    }

    public CountDownTimerPausable getCountDownTimerRealityCheck() {
        return countDownTimerRealityCheck;
    }

    public void setCountDownTimerRealityCheck(CountDownTimerPausable countDownTimerRealityCheck) {
        this.countDownTimerRealityCheck = countDownTimerRealityCheck;
    }

    public CountDownTimerPausable getCountDownTimerSessionDuration() {
        return countDownTimerSessionDuration;
    }

    public void setCountDownTimerSessionDuration(CountDownTimerPausable countDownTimerSessionDuration) {
        this.countDownTimerSessionDuration = countDownTimerSessionDuration;
    }

    public Boolean getAppForeground() {
        return isAppForeground;
    }

    public void setAppForeground(Boolean appForeground) {
        isAppForeground = appForeground;
    }
}
