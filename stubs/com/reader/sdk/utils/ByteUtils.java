/*
 * Stand-in for the Bluetooth ID card reader SDK's ByteUtils (com.reader.sdk, not served).
 */
package com.reader.sdk.utils;

public class ByteUtils {

    /** The bytes as upper-case hex. */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
