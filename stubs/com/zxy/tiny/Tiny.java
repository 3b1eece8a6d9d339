// Stand-in for the Tiny image compressor (com.zxy.android:tiny), which no reachable registry serves:
// only the bitmap path Base64Plugin calls. It redraws the bitmap in the asked config, scaled down to
// the asked width/height where they are set.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(Bitmap bitmap) {
        return new CompressEngine(bitmap);
    }

    public static class BitmapCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int width;
        public int height;
    }
}
