/*
 * Stand-in for the Bluetooth ID card reader SDK's OnClientCallback (com.reader.sdk, not served):
 * the decode server session's progress.
 */
package com.reader.sdk;

public interface OnClientCallback {
    void preExcute(long timeout);

    void updateProgress(int progress);

    void onConnectChange(int isConnected);
}
