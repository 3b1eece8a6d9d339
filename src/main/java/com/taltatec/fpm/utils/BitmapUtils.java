/*
 * Turns a bitmap into single-line Base64 of its JPEG bytes, and turns such text back into a
 * bitmap. Null or empty input gives null.
 */
package com.taltatec.fpm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures to and from Base64 JPEG text, as the server keeps them.
 */
public class BitmapUtils {

    public static String bitmapToBase64String(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 is lossy and drops any transparency, so a round trip does not give
        // back the same pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64StringToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. Bad Base64 throws
            // instead, and the catch below turns that into null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
