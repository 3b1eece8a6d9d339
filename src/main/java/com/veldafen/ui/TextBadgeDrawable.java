package com.veldafen.ui;

/** Draws a text (a watermark) over a background colour. */
public class TextBadgeDrawable extends android.graphics.drawable.Drawable {

    private final String text;
    private final int backgroundColor;
    private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    public TextBadgeDrawable(String text, int textColor, int textSize, int backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    public String getText() { return text; }

    public void draw(android.graphics.Canvas a0) {
        a0.drawColor(backgroundColor);
        if (text != null) {
            a0.drawText(text, 0, paint.getTextSize(), paint);
        }
    }

    public int getOpacity() { return android.graphics.PixelFormat.TRANSLUCENT; }

    public void setAlpha(int a0) { paint.setAlpha(a0); }

    public void setColorFilter(android.graphics.ColorFilter a0) { paint.setColorFilter(a0); }
}
