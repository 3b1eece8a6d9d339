/*
 * Holds no state; its constructor, start and stop run no code.
 */
package com.veldafen.logic;

import android.content.Context;

public class LocationMonitor {

    public LocationMonitor(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
