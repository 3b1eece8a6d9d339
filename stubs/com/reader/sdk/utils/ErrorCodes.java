/*
 * Stand-in for the Bluetooth ID card reader SDK's ErrorCodes (com.reader.sdk, not served).
 */
package com.reader.sdk.utils;

public class ErrorCodes {
    public static final int SUCCESS = 0;
    public static final int PARAM_ERROR = -1;
    public static final int SERVER_CONNECT_FAILED = -2;
    public static final int BT_NOT_CONNECTED = -3;
    public static final int NO_CARD = -4;

    public static String getMessage(int code) {
        switch (code) {
            case SUCCESS: return "success";
            case PARAM_ERROR: return "parameter error";
            case SERVER_CONNECT_FAILED: return "server connect failed";
            case BT_NOT_CONNECTED: return "bluetooth not connected";
            case NO_CARD: return "no card";
            default: return "error " + code;
        }
    }
}
