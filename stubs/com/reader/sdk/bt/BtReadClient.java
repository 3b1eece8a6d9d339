/*
 * Stand-in for the Bluetooth ID card reader SDK's BtReadClient (com.reader.sdk, a device SDK no
 * registry serves). It keeps the reader's state from what the code does: a Bluetooth connection
 * succeeds for an address the adapter knows, the decode server session is a real TCP connection
 * to the address given, and reads find no card (there is no reader here): an empty serial, an ID
 * read that fails with NO_CARD.
 */
package com.reader.sdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.reader.sdk.IDCardInfo;
import com.reader.sdk.OnClientCallback;
import com.reader.sdk.utils.ErrorCodes;

import java.net.InetSocketAddress;
import java.net.Socket;

public class BtReadClient {
    /** 0 not connected, 1 connecting, 2 connected. */
    private int btState;
    private boolean enabled;
    private Socket server;
    private OnClientCallback clientCallback;
    private OnBluetoothListener bluetoothListener;
    private static BtReadClient instance;

    public static synchronized BtReadClient getInstance() {
        if (instance == null) instance = new BtReadClient();
        return instance;
    }

    public void setOnClientCallback(OnClientCallback callback) {
        clientCallback = callback;
    }

    public void setOnBluetoothListener(OnBluetoothListener listener) {
        bluetoothListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized int getBtState() {
        return btState;
    }

    /** Connects to the reader at the address; false when the adapter is off or doesn't know it. */
    public boolean connectBt(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!enabled || adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        synchronized (this) {
            btState = 2;
        }
        if (bluetoothListener != null) bluetoothListener.connectResult(true);
        return true;
    }

    public void disconnectBluetooth() {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = btState == 2;
            btState = 0;
        }
        if (wasConnected && bluetoothListener != null) bluetoothListener.connectionLost();
    }

    /** Opens the decode server session; 0 when connected, else an ErrorCodes value. */
    public int connectServer(Context context, String ip, int port, String account, String password, boolean wss) {
        if (ip == null || ip.isEmpty() || account == null || password == null) return ErrorCodes.PARAM_ERROR;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 5000);
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            return ErrorCodes.SERVER_CONNECT_FAILED;
        }
        synchronized (this) {
            server = socket;
        }
        if (clientCallback != null) clientCallback.onConnectChange(1);
        return 0;
    }

    public void disconnectServer() {
        Socket socket;
        synchronized (this) {
            socket = server;
            server = null;
        }
        if (socket == null) return;
        try {
            socket.close();
        } catch (Exception ignored) {
        }
        if (clientCallback != null) clientCallback.onConnectChange(0);
    }

    /** The serial of the card on the reader: none here. */
    public byte[] readDnCode() {
        return new byte[0];
    }

    public IDCardInfo readIDCard(int protocolType) {
        IDCardInfo info = new IDCardInfo();
        synchronized (this) {
            info.retCode = btState != 2 ? ErrorCodes.BT_NOT_CONNECTED : server == null ? ErrorCodes.SERVER_CONNECT_FAILED : ErrorCodes.NO_CARD;
        }
        return info;
    }

    public void release() {
        disconnectServer();
        disconnectBluetooth();
    }
}
