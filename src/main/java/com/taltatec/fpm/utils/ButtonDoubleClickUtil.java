package com.taltatec.fpm.utils;

/**
 * Tells a second click within the interval (milliseconds, 1000 by default) from a real one.
 */
public class ButtonDoubleClickUtil {
    private final long interval;
    private long lastClickTime;

    public ButtonDoubleClickUtil() {
        this(1000);
    }

    public ButtonDoubleClickUtil(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * True when the last accepted click was less than the interval ago (a check within the same
     * millisecond counts as the same click); else records this one.
     */
    public boolean isFastDoubleClick() {
        // elapsedRealtime does not move when the wall clock is changed.
        long now = android.os.SystemClock.elapsedRealtime();
        long sinceLast = now - lastClickTime;
        // Example with 1000: a click at t is recorded. t+400 is rejected and does not move the
        // window. t+1000 is accepted and recorded. Zero means no click yet.
        if (lastClickTime != 0 && 0 < sinceLast && sinceLast < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
