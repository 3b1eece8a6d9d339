/*
 * Fills its bounds with a rounded rectangle in one colour, with 4 dp corners (8 px at density 2).
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A label's background: a rounded rectangle filled with one colour. */
public class SolidColorDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public SolidColorDrawable(Context context, int color) {
        paint.setColor(color);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void draw(Canvas canvas) {
        // The rect is built from the current bounds on each draw, so a resized host gets a
        // matching shape.
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    public int getOpacity() {
        // Reported as translucent because the rounded corners leave the area behind them visible.
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Alpha and filter changes only alter the paint, so invalidateSelf asks the host to draw
        // again with the new paint.
        invalidateSelf();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
