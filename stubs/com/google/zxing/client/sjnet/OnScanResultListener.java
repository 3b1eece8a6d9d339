/*
 * Stand-in for the QR scanner dialog of a zxing client (com.google.zxing.client.sjnet, no registry
 * serves it): told the scan's outcome.
 */
package com.google.zxing.client.sjnet;

import android.content.Intent;

public interface OnScanResultListener {

    void onScaleResult(int resultCode, Intent intent);
}
