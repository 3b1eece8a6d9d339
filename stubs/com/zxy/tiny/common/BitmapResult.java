// Stand-in for Tiny's BitmapResult (com.zxy.android:tiny): the outcome of a bitmap compression.
package com.zxy.tiny.common;

import android.graphics.Bitmap;

public class BitmapResult {
    public boolean success;
    public Throwable throwable;
    public Bitmap bitmap;
}
