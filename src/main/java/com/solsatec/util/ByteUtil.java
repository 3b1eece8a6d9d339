package com.solsatec.util;

import java.util.Arrays;

/**
 * Byte helpers of the card readers: hex text for the logs, and clearing a report buffer.
 */
public class ByteUtil {

    /** "AA 0B 90" for {0xAA, 0x0B, 0x90}; empty text for null. */
    public static String printHexString(byte[] b) {
        if (b == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) sb.append(' ');
            // Masked to 0–255, so each byte gives exactly two digits.
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    /** Clears a report buffer (all bytes 0), the reply handed back after a failed exchange. */
    public static void setByteValue(byte[] b) {
        // null is ignored.
        if (b != null) Arrays.fill(b, (byte) 0);
    }
}
