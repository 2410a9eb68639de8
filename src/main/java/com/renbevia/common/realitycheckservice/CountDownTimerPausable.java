package com.renbevia.common.realitycheckservice;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * A count-down timer that can be paused and later started again from the time it had left.
 * Create and start it on a thread with a Looper (the main thread); callbacks arrive there.
 */
public abstract class CountDownTimerPausable {

    private final long countDownInterval;
    /**
     * This is the time left while not running. It changes only on pause and at finish, so a start
     * after cancel counts from the last pause, or from the full time.
     */
    private long millisRemaining;
    /**
     * Uses the elapsedRealtime clock, which keeps counting through deep sleep, so pause sees the
     * real time left.
     */
    private long stopTimeInFuture;
    private CountDownTimer countDownTimer;
    private boolean isPaused = false;

    /**
     * True once the full time has run out.
     */
    public boolean isFinished = false;

    /**
     * @param millisInFuture    time to count down, in ms
     * @param countDownInterval time between two onTick calls, in ms
     */
    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        this.millisRemaining = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts counting down, or after pause goes on with the time that was left. Does nothing
     * while running or once finished.
     */
    public void start() {
        // A running timer is never started twice. A paused one has countDownTimer null and goes
        // on.
        if (countDownTimer != null || isFinished) {
            return;
        }
        isPaused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisRemaining;
        countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerPausable.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // State is set before the subclass's onFinish runs, so that callback sees
                // isFinished true, and start then does nothing.
                millisRemaining = 0;
                countDownTimer = null;
                isFinished = true;
                CountDownTimerPausable.this.onFinish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops counting and keeps the time left for the next start.
     */
    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            // For example, with 60000 ms paused after 20000 ms, 40000 ms remain for the next
            // start. The value is clamped at 0 if the end had already passed, and the next start
            // then finishes at once.
            millisRemaining = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
            isPaused = true;
        }
    }

    /**
     * Stops counting without calling onFinish.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clears a pause too. isFinished stays unchanged, so start works again after a cancel
        // before the end.
        isPaused = false;
    }

    public boolean isPaused() {
        return isPaused;
    }
}
