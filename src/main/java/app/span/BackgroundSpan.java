/*
 * Draws a span's text over a rounded, filled rectangle. getSize measures the text plus side
 * padding and stores width and padding, and draw reuses those stored values, so getSize must run
 * first for the same text and paint.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ReplacementSpan;

public class BackgroundSpan extends ReplacementSpan {

    public int width;
    public Drawable background;
    public float padding;

    public BackgroundSpan(int bgColor) {
        // 创建背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(10);
        background = drawable;
    }

    // 定义宽度
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        // Padding is the width of one "t". For example, a 40 px text with "t" at 8 px gives a 56
        // px span, with the text starting 8 px in.
        padding = paint.measureText("t");
        width = (int) (paint.measureText(text, start, end) + (padding * 2));
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        background.setBounds((int) x, top, (int) x + width, bottom);
        background.draw(canvas);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }
}
