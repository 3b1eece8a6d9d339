/*
 * Stand-in for the vendor's device manager: keeps the devices that its monitors report, ordered by
 * priority, tells the registered listeners of each change and broadcasts the plug event.
 */
package core.impl.device;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brivono.provider.sdk.comm.CommContainer;
import brivono.provider.sdk.comm.OnDeviceListener;
import brivono.provider.sdk.device.IDevice;
import brivono.provider.sdk.device.IDeviceListener;
import brivono.provider.sdk.device.IDeviceManager;
import brivono.provider.sdk.device.IDeviceMonitor;
import brivono.provider.sdk.io.AKeyIntent;
import brivono.provider.sdk.util.Util;

public class DeviceManager implements IDeviceManager {
    private static DeviceManager instance;
    private Context context;
    private final List<IDevice> devices = new ArrayList<>();
    private final List<IDeviceListener> listeners = new ArrayList<>();
    private final List<IDeviceMonitor> monitors = new ArrayList<>();
    private boolean monitoring;

    private final OnDeviceListener onDevice = new OnDeviceListener() {
        @Override
        public void onDeviceAttached(CommContainer container) {
            changed(container.getDevice(), true);
        }

        @Override
        public void onDeviceDetached(CommContainer container) {
            changed(container.getDevice(), false);
        }
    };

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    private void changed(IDevice device, boolean attached) {
        List<IDevice> now;
        List<IDeviceListener> targets;
        synchronized (this) {
            devices.remove(device);
            if (attached) {
                devices.add(device);
                Collections.sort(devices);
            }
            now = new ArrayList<>(devices);
            targets = new ArrayList<>(listeners);
        }
        int event = attached ? IDeviceListener.STATE_CONNECTED : IDeviceListener.STATE_DISCONNECTED;
        for (IDeviceListener l : targets) {
            l.OnDeviceChange(now, device, event);
        }
        Intent intent = new Intent(AKeyIntent.ACTION_DEVICE_PLUG);
        intent.putExtra(AKeyIntent.EXTRA_DEVICE_STATE, event);
        intent.putExtra(AKeyIntent.EXTRA_DEVICE_TYPE, device.getProperty().getType());
        Util.Broadcast.sendInternalBroadcast(context, intent);
    }

    @Override
    public synchronized List<IDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    @Override
    public synchronized void registOnDeviceChangeListener(IDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unregistOnDeviceChangeListener(IDeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startDeviceMonitor(Context context) {
        monitoring = true;
        for (IDeviceMonitor m : new ArrayList<>(monitors)) {
            m.startMonitor(context);
        }
    }

    @Override
    public void stopDeviceMonitor(Context context) {
        monitoring = false;
        for (IDeviceMonitor m : new ArrayList<>(monitors)) {
            m.stopMonitor(context);
        }
    }

    @Override
    public void addSuportDevice(Context context, IDeviceMonitor monitor) {
        monitor.setOnDeviceChange(onDevice);
        monitors.add(monitor);
        if (monitoring) {
            monitor.startMonitor(context);
        }
    }

    @Override
    public void removeSuportDevice(Context context, IDeviceMonitor monitor) {
        monitors.remove(monitor);
        monitor.stopMonitor(context);
    }

    @Override
    public void startNFCMonitor(Context context) {
    }

    @Override
    public void stopNFCMonitor(Context context) {
    }
}
