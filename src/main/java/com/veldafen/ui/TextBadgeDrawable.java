/*
 * Paints the whole canvas in one background colour and writes a text in its top-left corner, using
 * the given text colour and size.
 */
package com.veldafen.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws a text (a watermark) over a background colour. */
public class TextBadgeDrawable extends Drawable {

    private final String text;
    private final int backgroundColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextBadgeDrawable(String text, int textColor, int textSize, int backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    public String getText() {
        return text;
    }

    public void draw(Canvas canvas) {
        // drawColor covers the whole canvas, not just the bounds. setAlpha and setColorFilter act
        // on the text paint only, so the background always keeps its given colour.
        canvas.drawColor(backgroundColor);
        if (text != null) {
            // The baseline sits at y = textSize from x = 0, so with size 30 the letters sit just
            // inside the top edge. A null text leaves only the background.
            canvas.drawText(text, 0, paint.getTextSize(), paint);
        }
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
