/*
 * Scales all four font metrics of each line it covers by scale, changing that line's height in
 * proportion.
 */
package app.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * 缩放间距的样式的span
 */
public class ScaledLineHeightSpan implements LineHeightSpan {
    public float scale;

    public ScaledLineHeightSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        // Casting truncates toward zero, so scale 1.5 turns ascent -31 into -46 and descent 9 into
        // 13.
        fontMetricsInt.ascent = (int) (fontMetricsInt.ascent * scale);
        fontMetricsInt.descent = (int) (fontMetricsInt.descent * scale);
        fontMetricsInt.top = (int) (fontMetricsInt.top * scale);
        fontMetricsInt.bottom = (int) (fontMetricsInt.bottom * scale);
    }
}
