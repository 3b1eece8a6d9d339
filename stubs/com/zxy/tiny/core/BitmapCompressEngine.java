// Stand-in for Tiny's BitmapCompressEngine (com.zxy.android:tiny): redraws the source bitmap in the
// options' config, scaled to fit the options' width/height where they are set.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.BitmapResult;

public class BitmapCompressEngine {
    private final Bitmap source;
    private Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

    BitmapCompressEngine(Bitmap source) {
        this.source = source;
    }

    public BitmapCompressEngine withOptions(Tiny.BitmapCompressOptions options) {
        this.options = options;
        return this;
    }

    public BitmapResult compressSync() {
        BitmapResult result = new BitmapResult();
        if (source == null) {
            result.throwable = new IllegalArgumentException("no bitmap to compress");
            return result;
        }
        float scale = 1f;
        if (options.width > 0 && options.height > 0) {
            scale = Math.min(1f, Math.min(options.width / (float) source.getWidth(), options.height / (float) source.getHeight()));
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap out = Bitmap.createBitmap(w, h, options.config);
        Canvas canvas = new Canvas(out);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, null);
        result.bitmap = out;
        result.success = true;
        return result;
    }
}
