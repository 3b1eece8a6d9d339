/*
 * Keeps one process-wide list of location listeners and passes each location given to
 * notifyLocation to every listener, in the order they were added. The many register and clear
 * methods are aliases of addListener and clear.
 */
package com.veldafen.logic;

import android.content.Context;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each new location (from the location service) to the screens that listen for it.
 */
public class LocationListenerManager {

    /** Hears each new location. */
    public interface LocationChangeListener {
        void onLocationDataChange(BDLocation location);
    }

    private static LocationListenerManager instance;

    /**
     * Holds no duplicates and no nulls, since addListener skips both, so adding the same listener
     * twice still delivers each location once.
     */
    private final List<LocationChangeListener> listeners = new ArrayList<LocationChangeListener>();

    public static synchronized LocationListenerManager getInstance(Context context) {
        if (instance == null) {
            // The context argument is not used.
            instance = new LocationListenerManager();
        }
        return instance;
    }

    public synchronized void addListener(LocationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(LocationChangeListener listener) {
        addListener(listener);
    }

    public void setListener(LocationChangeListener listener) {
        addListener(listener);
    }

    public void registerListener(LocationChangeListener listener) {
        addListener(listener);
    }

    /** Stops handing locations to this one listener; the others keep hearing them. */
    public synchronized void removeListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public void clearListener() {
        clear();
    }

    public void clearListeners() {
        clear();
    }

    public void unregister() {
        // Like release and the clear aliases, this drops every listener, not a single one.
        clear();
    }

    public void release() {
        clear();
    }

    public void notifyLocation(BDLocation location) {
        List<LocationChangeListener> targets;
        synchronized (this) {
            // A copy is taken under the lock and walked outside it, so a listener may add or
            // remove listeners during its callback without breaking the loop; callbacks run on the
            // thread that called notifyLocation.
            targets = new ArrayList<LocationChangeListener>(listeners);
        }
        for (LocationChangeListener listener : targets) {
            listener.onLocationDataChange(location);
        }
    }
}
