/*
 * Decodes a barcode from an image file on disk. The file is read into an ARGB pixel array,
 * converted to luminance and binarized, then passed to a fresh ZXing reader that has no hints set.
 */
package com.veldafen.guardcloud.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * 备注：解码图片文件中的二维码
 */
public final class DecodeHelper {

    private DecodeHelper() {
    }

    /**
     * @return 二维码内容，图片读不出或没有二维码时为 null
     */
    public static String decodeImage(String path) {
        if (path == null) {
            return null;
        }
        // decodeFile returns null for a missing file or one it cannot decode, which leads to the
        // null result.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The array holds every pixel at full resolution; for example, a 3000×4000 image needs
        // 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
