/*
 * Two calls, one when the connection is made and one when it ends.
 */
package com.brivono.idlibcore.sdk.callback;

/**
 * 设备连接状态回调
 */
public interface ConnectCallback {
    void onConnected();

    void onDisconnected();
}
