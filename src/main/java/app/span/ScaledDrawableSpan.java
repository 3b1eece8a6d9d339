/*
 * Draws a drawable at a fixed width and height in place of its text while cutting the line's font
 * metrics to a third. getSize reserves the measured text width, not the drawable's width.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;

/**
 * 缩放图片的样式的span
 */
public class ScaledDrawableSpan extends ReplacementSpan implements LineHeightSpan {
    public int width;
    public int height;
    public Drawable drawable;

    public ScaledDrawableSpan(Drawable drawable, int width, int height) {
        this.height = height;
        this.width = width;
        this.drawable = drawable;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        // Integer division truncates toward zero, so top -40 becomes -13 and bottom 10 becomes 3.
        fontMetricsInt.top = fontMetricsInt.top / 3;
        fontMetricsInt.ascent = fontMetricsInt.ascent / 3;
        fontMetricsInt.bottom = fontMetricsInt.bottom / 3;
        fontMetricsInt.descent = fontMetricsInt.descent / 3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Anchored to the line bottom and extending height px upward, so it can rise above top
        // when height exceeds the shrunken line.
        drawable.setBounds((int) x, bottom - height, (int) x + width, bottom);
        drawable.draw(canvas);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end);
    }
}
