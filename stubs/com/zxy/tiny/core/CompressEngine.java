// Stand-in for Tiny's CompressEngine (com.zxy.android:tiny): the source a compression starts from.
package com.zxy.tiny.core;

import android.graphics.Bitmap;

public class CompressEngine {
    private final Bitmap source;

    public CompressEngine(Bitmap source) {
        this.source = source;
    }

    public BitmapCompressEngine asBitmap() {
        return new BitmapCompressEngine(source);
    }
}
