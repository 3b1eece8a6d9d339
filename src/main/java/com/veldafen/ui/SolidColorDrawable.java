package com.veldafen.ui;

/** A label's background: a rounded rectangle filled with one colour. */
public class SolidColorDrawable extends android.graphics.drawable.Drawable {

    private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public SolidColorDrawable(android.content.Context a0, int a1) {
        paint.setColor(a1);
        radius = 4 * a0.getResources().getDisplayMetrics().density;
    }

    public void draw(android.graphics.Canvas a0) { a0.drawRoundRect(new android.graphics.RectF(getBounds()), radius, radius, paint); }

    public int getOpacity() { return android.graphics.PixelFormat.TRANSLUCENT; }

    public void setAlpha(int a0) { paint.setAlpha(a0); invalidateSelf(); }

    public void setColorFilter(android.graphics.ColorFilter a0) { paint.setColorFilter(a0); invalidateSelf(); }
}
