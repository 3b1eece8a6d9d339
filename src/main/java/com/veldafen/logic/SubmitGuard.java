/*
 * Holds one busy flag and the time of the last tap. The check methods set the flag and report
 * whether it was already set; finishSubmit and its aliases clear it.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.SystemClock;

/** Keeps a form from being sent twice: busy from the first check until finishSubmit, and taps closer than a second apart count as one. */
public class SubmitGuard {

    private long lastClick;
    private boolean submitting;
    private String category;

    public SubmitGuard(Context context) {
    }

    /**
     * Returns false only when free, marking the guard busy in the same call; a caller that gets
     * false must later call finishSubmit, release, reset or unlock, or every later check returns
     * true.
     */
    public boolean checkRunning() {
        if (submitting) {
            return true;
        }
        submitting = true;
        return false;
    }

    public boolean checkSubmitting() {
        if (submitting) {
            return true;
        }
        submitting = true;
        return false;
    }

    public void finishSubmit() {
        submitting = false;
    }

    public boolean isBusy() {
        return submitting;
    }

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 5000 and 5800 ms since boot give true for the second; lastClick moves
        // on every call, so taps 900 ms apart keep counting as fast.
        boolean fast = now - lastClick < 1000;
        lastClick = now;
        return fast;
    }

    public boolean isLocked() {
        return submitting;
    }

    public boolean isRepeatSubmit() {
        if (submitting) {
            return true;
        }
        submitting = true;
        return false;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    public void release() {
        submitting = false;
    }

    public void reset() {
        submitting = false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String category) {
        this.category = category;
    }

    public String getKey() {
        return category;
    }

    public void unlock() {
        submitting = false;
    }
}
