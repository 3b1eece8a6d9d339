package com.taltatec.fpm.utils;

import android.graphics.Bitmap;

import com.taltatec.fpm.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures as JPEG files in the app's folders.
 */
public class ImageUtil {

    /** Writes the bitmap as a JPEG file; true when it was written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        // A failed mkdirs shows up as an IOException when the stream opens, which gives false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // False also when the bitmap could not be compressed.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The folder that compressed pictures go to. */
    public static String getLubanTargetPath() {
        // Files under the cache folder may be removed by the system when storage runs low.
        File dir = new File(App.getInstance().getCacheDir(), "luban");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
