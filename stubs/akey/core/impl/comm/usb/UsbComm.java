/*
 * Stand-in for the vendor's USB link monitor: it reports the USB keys plugged into the phone (the
 * stand-in keys given to plug) to the device manager, as attached and detached devices.
 */
package akey.core.impl.comm.usb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brivono.provider.sdk.comm.CommContainer;
import brivono.provider.sdk.device.IDeviceListener;
import brivono.provider.sdk.device.IDeviceMonitor;
import brivono.provider.sdk.device.SampleDeviceMonitor;
import brivono.provider.sdk.io.UnsuportedCommException;

public class UsbComm extends SampleDeviceMonitor {
    static final List<UsbKey> plugged = new ArrayList<>();
    static final List<UsbComm> running = new ArrayList<>();

    public UsbComm(Context context, int priority) throws UnsuportedCommException {
        super(context, priority);
    }

    public static IDeviceMonitor create(Context context, int priority) throws UnsuportedCommException {
        return new UsbComm(context, priority);
    }

    /** A key put into the USB port. */
    public static synchronized void plug(UsbKey key) {
        key.setConnectState(IDeviceListener.STATE_CONNECTED);
        plugged.add(key);
        for (UsbComm monitor : running) {
            monitor.report(key, true);
        }
    }

    /** A key pulled out. */
    public static synchronized void unplug(UsbKey key) {
        key.setConnectState(IDeviceListener.STATE_DISCONNECTED);
        key.disConnect();
        plugged.remove(key);
        for (UsbComm monitor : running) {
            monitor.report(key, false);
        }
    }

    private void report(UsbKey key, boolean attached) {
        if (onDeviceListener == null) {
            return;
        }
        CommContainer container = new CommContainer(null, priority);
        container.setDevice(key);
        container.setState(key.getConnectState());
        if (attached) {
            onDeviceListener.onDeviceAttached(container);
        } else {
            onDeviceListener.onDeviceDetached(container);
        }
    }

    @Override
    public void startMonitor(Context context) {
        setReady();
        synchronized (UsbComm.class) {
            if (!running.contains(this)) {
                running.add(this);
                for (UsbKey key : plugged) {
                    report(key, true);
                }
            }
        }
    }

    @Override
    public void stopMonitor(Context context) {
        synchronized (UsbComm.class) {
            running.remove(this);
        }
    }
}
