/*
 * An ImageView subclass with the two usual view constructors plus saveImage, whose body is empty,
 * so calling it changes nothing.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void saveImage(Context context, Bitmap bitmap, String path) {
    }
}
