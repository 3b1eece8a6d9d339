/*
 * Every public entry except saveBitmap sends the photo path and its lines to stamp, which decodes,
 * draws the text and saves. saveBitmap writes a bitmap the caller already has through the same
 * save. Context parameters are not used.
 */
package com.veldafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The photos the collect screens take: scaled down to at most 1280 px a side, the given lines (the
 * place, the address, the time) drawn at the bottom left, and saved back to the same file as JPEG.
 * Each call answers whether the file was written.
 */
public class ImageProcessor {

    /**
     * With the doubling below, the decoded photo keeps its longest side at or under this value.
     */
    private static final int MAX_SIDE = 1280;

    public static boolean addWaterMark(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    public static boolean addWatermark(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    /**
     * The list is raw: stamp writes each element's String.valueOf.
     */
    public static boolean addWatermark(Context context, String path, LinkedList lines) {
        return stamp(path, lines);
    }

    public static boolean compress(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    public static boolean process(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    /**
     * With no lines, the photo is only scaled down and saved again as JPEG.
     */
    public static boolean processImage(Context context, String path) {
        return stamp(path, new ArrayList<String>());
    }

    public static boolean processImage(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    public static boolean processPhoto(Context context, String path, String location, String address) {
        return stamp(path, Arrays.asList(location, address));
    }

    /** Writes the bitmap to the path as JPEG; with recycle, lets go of the bitmap afterwards. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null || path == null) {
            return false;
        }
        // The bitmap is recycled even when saving fails.
        boolean saved = save(bitmap, path);
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }

    private static boolean stamp(String path, List<?> lines) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For 4000 x 3000: 4000/1 and 4000/2 = 2000 are both over 1280, and 4000/4 = 1000 is not,
        // so the sample size is 4 and the photo is decoded at about 1000 x 750. An unreadable file
        // leaves a size of -1, so the loop ends at once and the decode below returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return false;
        }
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, so the photo is copied
        // and the decoded bitmap is freed.
        Bitmap photo = decoded.copy(Bitmap.Config.ARGB_8888, true);
        decoded.recycle();
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // One thirtieth of the width, at least 12: width 1000 gives 33.3, width 300 gives 12.
        paint.setTextSize(Math.max(12, photo.getWidth() / 30f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // The first baseline sits half a text height above the bottom edge.
        float y = photo.getHeight() - paint.getTextSize() / 2;
        // Drawing goes from the last line upwards, so the lines appear top to bottom in list
        // order.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Object line = lines.get(i);
            // Null or blank lines are skipped and leave no gap.
            if (line == null || String.valueOf(line).trim().isEmpty()) {
                continue;
            }
            canvas.drawText(String.valueOf(line), paint.getTextSize() / 2, y, paint);
            y -= paint.getTextSize() * 1.3f;
        }
        // Overwrites the source file with the stamped photo.
        boolean saved = save(photo, path);
        photo.recycle();
        return saved;
    }

    private static boolean save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 80. compress answers false when it cannot write.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
