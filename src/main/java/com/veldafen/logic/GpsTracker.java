/*
 * Offers start and stop calls that keep no state and run no code.
 */
package com.veldafen.logic;

import android.content.Context;

public class GpsTracker {

    public GpsTracker(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
