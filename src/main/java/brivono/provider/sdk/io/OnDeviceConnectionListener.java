package brivono.provider.sdk.io;

import java.util.ArrayList;

/**
 * status is STATE_CONNECTED or STATE_DISCONNECTED; old holds the earlier comms.
 */
public abstract interface OnDeviceConnectionListener {
    /**
     * 连接成功
     */
    public static final int STATE_CONNECTED = 0;
    /**
     * 断开
     */
    public static final int STATE_DISCONNECTED = 1;

    /**
     * 连接状态变化回调
     *
     * @param status  {@link #STATE_CONNECTED} , {@link #STATE_DISCONNECTED}
     */
    public abstract void onConnectionChange(ArrayList<IComm> old, IComm current, int status);

}
