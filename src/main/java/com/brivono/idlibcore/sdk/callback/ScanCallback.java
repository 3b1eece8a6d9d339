package com.brivono.idlibcore.sdk.callback;

import com.brivono.idlibcore.sdk.device.TDRDevice;

/**
 * 设备扫描回调, once for each device found.
 */
public interface ScanCallback {
    /**
     * Called several times in one scan, once for each device.
     */
    void onScan(TDRDevice device);
}
