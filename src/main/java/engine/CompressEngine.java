package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The picture selector's compress step: each picked picture is written again as a JPEG, scaled down
 * by powers of two to at most 1280 pixels on its longer side; one that can't be read is handed on
 * uncompressed (null result).
 */
public class CompressEngine implements CompressFileEngine {
    /**
     * Calls back once for each source Uri, keyed by its string form, whether or not it compressed.
     */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            String compressed = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the picture's size and decodes no pixels.
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                // Example: 4000×3000 gives 4 (4000/2 = 2000 and 4000/4 = 1000 ≤ 1280); 2600 gives
                // 4, since 2600/2 = 1300. An unreadable size (-1) leaves 1.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap;
                // Opened again because the bounds pass used up the first stream.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                if (bitmap != null) {
                    // nanoTime keeps the names of pictures compressed in one run apart.
                    File target = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    compressed = target.getAbsolutePath();
                }
            } catch (Exception ignore) {
                // handed on uncompressed
            }
            // compressed stays null when decoding or writing failed.
            if (call != null) {
                call.onCallback(uri.toString(), compressed);
            }
        }
    }
}
