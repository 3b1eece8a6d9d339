/*
 * Stand-in for the vendor's ID card reader library (idreader core and its SAM link): readers in
 * range (given to addReader) are found by a scan of the set transport, one is connected, and a read
 * takes the fields of the card lying on it. Nothing goes to the SAM server: the stand-in reader
 * reads the card it holds.
 */
package idreader.core.api.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.brivono.idlibcore.sdk.api.IReadAPI;
import com.brivono.idlibcore.sdk.bean.DeviceInfo;
import com.brivono.idlibcore.sdk.bean.IdInfo;
import com.brivono.idlibcore.sdk.bean.Settings;
import com.brivono.idlibcore.sdk.callback.ConnectCallback;
import com.brivono.idlibcore.sdk.callback.ReadCallback;
import com.brivono.idlibcore.sdk.callback.ScanCallback;
import com.brivono.idlibcore.sdk.device.TDRDevice;
import com.brivono.idlibcore.sdk.exception.ReadException;

public class ReadAPIImpl implements IReadAPI {
    public static final int ERR_NOT_INIT = -1, ERR_NOT_CONNECTED = -2, ERR_NO_CARD = -3;
    private static ReadAPIImpl instance;
    private static final List<Reader> readers = new ArrayList<>();

    private Settings settings;
    private final List<ConnectCallback> connectCallbacks = new ArrayList<>();
    private Reader connected;
    private volatile boolean scanning;

    /** A reader in range: its transport, serial, battery and the card lying on it (null: none). */
    public static class Reader {
        public final TDRDevice device;
        public final int deviceType;
        public final String sn;
        public int battery = 100;
        public volatile IdInfo card;

        public Reader(TDRDevice device, int deviceType, String sn) {
            this.device = device;
            this.deviceType = deviceType;
            this.sn = sn;
        }
    }

    public static synchronized ReadAPIImpl getInstance() {
        if (instance == null) {
            instance = new ReadAPIImpl();
        }
        return instance;
    }

    public static synchronized Reader addReader(String name, String address, int deviceType, String sn) {
        Reader reader = new Reader(new TDRDevice(name, address), deviceType, sn);
        readers.add(reader);
        return reader;
    }

    public static synchronized void removeReader(Reader reader) {
        readers.remove(reader);
    }

    @Override
    public void init(Context context, Settings st) throws ReadException {
        if (st == null) {
            throw new ReadException(ERR_NOT_INIT, "no settings");
        }
        settings = st;
    }

    @Override
    public String getLibVersion() {
        return "idreader-standin-1.0";
    }

    @Override
    public void release(Context context) throws ReadException {
        stopScanDevice();
        disconnect();
        settings = null;
    }

    private void disconnect() {
        if (connected != null) {
            connected = null;
            for (ConnectCallback cb : new ArrayList<>(connectCallbacks)) {
                cb.onDisconnected();
            }
        }
    }

    @Override
    public void registConnectCallback(ConnectCallback callback) {
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
    }

    @Override
    public void unregistConnectCallback(ConnectCallback callback) {
        connectCallbacks.remove(callback);
    }

    @Override
    public void startScanDevice(Context context, final ScanCallback scanCallback) throws ReadException {
        if (settings == null) {
            throw new ReadException(ERR_NOT_INIT, "not initialised");
        }
        final List<Reader> inRange;
        synchronized (ReadAPIImpl.class) {
            inRange = new ArrayList<>(readers);
        }
        scanning = true;
        for (Reader r : inRange) {
            if (!scanning) {
                break;
            }
            if (r.deviceType == settings.getDeviceType()) {
                scanCallback.onScan(r.device);
            }
        }
    }

    @Override
    public void stopScanDevice() {
        scanning = false;
    }

    @Override
    public void connectDevice(TDRDevice device) {
        Reader found = null;
        synchronized (ReadAPIImpl.class) {
            for (Reader r : readers) {
                if (r.device == device || r.device.getAddress().equals(device.getAddress())) {
                    found = r;
                }
            }
        }
        if (found == null || settings == null) {
            for (ConnectCallback cb : new ArrayList<>(connectCallbacks)) {
                cb.onDisconnected();
            }
            return;
        }
        connected = found;
        for (ConnectCallback cb : new ArrayList<>(connectCallbacks)) {
            cb.onConnected();
        }
    }

    @Override
    public void readIdInfo(Context ctx, final ReadCallback rc) throws ReadException {
        final Reader reader = connected;
        if (reader == null) {
            throw new ReadException(ERR_NOT_CONNECTED, "device not connected");
        }
        final int timeout = settings.getSrTimeout();
        new Thread() {
            @Override
            public void run() {
                rc.onProgress(1, "wait card");
                long end = System.currentTimeMillis() + timeout;
                IdInfo card = reader.card;
                while (card == null && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        break;
                    }
                    card = reader.card;
                }
                if (card == null) {
                    rc.onError(new ReadException(ERR_NO_CARD, "no card"));
                    return;
                }
                rc.onProgress(2, "reading");
                IdInfo info = new IdInfo();
                info.setName(card.getName());
                info.setSex(card.getSex());
                info.setNation(card.getNation());
                info.setBirthday(card.getBirthday());
                info.setAddress(card.getAddress());
                info.setIdNum(card.getIdNum());
                info.setIssue(card.getIssue());
                info.setValidate(card.getValidate());
                info.setImageData(card.getImageData());
                info.setIdType(card.getIdType());
                rc.onResult(info);
            }
        }.start();
    }

    @Override
    public DeviceInfo getDeviceInfo() throws ReadException {
        if (connected == null) {
            throw new ReadException(ERR_NOT_CONNECTED, "device not connected");
        }
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSn(connected.sn);
        info.setFirmwareVersion(getLibVersion());
        return info;
    }

    @Override
    public int getDeviceBattery() throws ReadException {
        if (connected == null) {
            throw new ReadException(ERR_NOT_CONNECTED, "device not connected");
        }
        return connected.battery;
    }
}
