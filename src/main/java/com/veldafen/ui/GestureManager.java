package com.veldafen.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The capture gestures of the collect screens: which kind of capture (car, ID card, head photo,
 * zebra crossing) is in progress, with the hint shown for it.
 */
public class GestureManager {

    public enum GestureType {
        CAR, IDCARD, HEAD, ZEBRA_CROSSING
    }

    /** The capture kinds under the names the collect screens use. */
    public interface GestureCallback {
        GestureType IDCARD = GestureType.IDCARD;
        GestureType HEAD = GestureType.HEAD;
        GestureType ZEBRA_CROSSING = GestureType.ZEBRA_CROSSING;
    }

    private static GestureManager instance;

    private final Context context;
    private GestureType active;
    private int mode;

    private GestureManager(Context context) {
        // The application context is kept, so the singleton holds no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context decides; contexts passed later are ignored.
     */
    public static synchronized GestureManager getInstance(Context context) {
        if (instance == null) {
            instance = new GestureManager(context);
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Turns the capture of the given kind on or off. */
    public void toggle(GestureType type, boolean on) {
        // Only one kind is active at a time, so turning one on replaces any other.
        if (on) {
            active = type;
        } else if (active == type) {
            active = null;
        }
    }

    public boolean isActive(GestureType type) {
        return active == type;
    }

    /** The hint for a capture of the given kind, shown while it is on. */
    public void setToast(String text, GestureType type) {
        // No hint shows unless this kind is the active one.
        if (isActive(type)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showGestureToast(String text, GestureType type) {
        setToast(text, type);
    }
}
