package com.veldafen.logic;

public class SubmitGuard {

    public SubmitGuard(android.content.Context a0) { }

    public boolean checkRunning() { return false; }

    public boolean checkSubmitting() { return false; }

    public void finishSubmit() { }

    public boolean isBusy() { return false; }

    public boolean isFastClick() { return false; }

    public boolean isLocked() { return false; }

    public boolean isRepeatSubmit() { return false; }

    public boolean isSubmitting() { return false; }

    public void release() { }

    public void reset() { }

    public void setCategory(java.lang.String a0) { }

    public void unlock() { }
}
