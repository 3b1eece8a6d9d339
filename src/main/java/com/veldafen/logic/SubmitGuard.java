package com.veldafen.logic;

/** Keeps a form from being sent twice: busy from the first check until finishSubmit, and taps closer than a second apart count as one. */
public class SubmitGuard {

    private long lastClick;
    private boolean submitting;
    private String category;

    public SubmitGuard(android.content.Context a0) { }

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

    public void finishSubmit() { submitting = false; }

    public boolean isBusy() { return submitting; }

    public boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 1000;
        lastClick = now;
        return fast;
    }

    public boolean isLocked() { return submitting; }

    public boolean isRepeatSubmit() {
        if (submitting) {
            return true;
        }
        submitting = true;
        return false;
    }

    public boolean isSubmitting() { return submitting; }

    public void release() { submitting = false; }

    public void reset() { submitting = false; }

    public void setCategory(java.lang.String a0) { category = a0; }

    public void setKey(java.lang.String a0) { category = a0; }

    public java.lang.String getKey() { return category; }

    public void unlock() { submitting = false; }
}
