/*
 * Runs continuous location tracking as a lazily created singleton. start registers this listener
 * with every enabled provider except the passive one. Each fix is wrapped in a LocationLatLngDto
 * and sent as a local broadcast. stop unregisters it. The started flag is read and written only
 * inside the synchronized start and stop, so a second start or a second stop does nothing.
 */
package manager;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldafen.guardcloud.bean.dto.LocationLatLngDto;
import com.veldafen.guardcloud.utils.AppUtils;
import com.veldafen.guardcloud.utils.LogUtils;

/**
 * 持续定位：每次定位结果以 "action.location.lat_lng" 本地广播发出（KEY_ITEM_1 为 LocationLatLngDto）
 */
public class LocationManager implements LocationListener {
    /**
     * Minimum time between updates from each provider, in milliseconds. It is paired with a
     * distance threshold of 0, so the device does not have to move for an update to arrive.
     */
    private static final long INTERVAL = 2000L;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile LocationManager instance;

    private boolean started;

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        if (started) return;
        android.location.LocationManager system = systemManager();
        try {
            // getProviders(true) lists only the providers that are enabled now; a provider enabled
            // later is not picked up until the next start.
            for (String provider : system.getProviders(true)) {
                // the passive provider hands on the other providers' fixes: each would be broadcast twice
                if (android.location.LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                // Passing the main looper delivers onLocationChanged on the main thread.
                system.requestLocationUpdates(provider, INTERVAL, 0f, this, Looper.getMainLooper());
            }
            // Set only after the loop finishes. A SecurityException leaves it false, so a later
            // start tries again.
            started = true;
        } catch (SecurityException e) {
            LogUtils.error("定位权限未授予，无法开始定位！", e);
        }
    }

    public synchronized void stop() {
        if (!started) return;
        // One removeUpdates call unhooks this listener from every provider it was registered with.
        systemManager().removeUpdates(this);
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent("action.location.lat_lng");
        // The third field is always null here, and the provider name of the fix is passed as the
        // fourth.
        intent.putExtra("KEY_ITEM_1", new LocationLatLngDto(location.getLatitude(), location.getLongitude(), null, location.getProvider()));
        LocalBroadcastManager.getInstance(AppUtils.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static android.location.LocationManager systemManager() {
        return (android.location.LocationManager) AppUtils.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
