/*
 * Draws, in place of its own text, a fixed-width rounded box holding the constructor's texts
 * wrapped onto several lines. The first getSize call that passes font metrics splits every text
 * into (start, end) index pairs stored in lines. chooseHeight then enlarges the line to fit those
 * pairs, and draw paints the box and each pair in order. Both chooseHeight and draw depend on that
 * earlier getSize call.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 换行的样式的span
 */
public class LineWrapSpan extends ReplacementSpan implements LineHeightSpan {
    public int lineHeight;
    public int width;
    public Drawable background;
    public int ascentOffset;
    public CharSequence[] texts;
    public List lines;

    public LineWrapSpan(int spanWidth, int bgColor, CharSequence... texts) {
        width = spanWidth;
        // 创建背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(10);
        background = drawable;
        this.texts = texts;
    }

    public final List splitIntoLines(CharSequence text, int start, int end, Paint paint) {
        List result = new ArrayList();

        int breakPoint = findBreakIndex(text, start, end, paint); // 找到最佳换行点
        result.add(new Pair(start, breakPoint));
        // This equals the first line's length only because getSize always passes start 0.
        int lineLength = breakPoint; // 用于估算下一行换行点的长度


        // 根据可用宽度拆分多行
        while (breakPoint < end) {
            // Assumes similar line widths; a much narrower line is found by stepping back from
            // the search window.
            int estimate = lineLength + breakPoint; // 以上一行长度估算本行结尾
            // With a first line of 0..11, the estimate is 22, so this searches from index 18 up to
            // 26. Each later line can be at most four characters longer than the previous one,
            // because the result never exceeds max.
            int endIndex = findBreakIndexLimited(
                text, breakPoint, end,
                Math.max(estimate - 4, breakPoint + 2),
                estimate + 4,
                paint
            );
            // endIndex always advances past breakPoint, so every added line is non-empty.
            lineLength = endIndex - breakPoint;
            result.add(new Pair(breakPoint, endIndex));
            breakPoint = endIndex;
        }

        return result;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        int lineCount = lines.size();
        int originHeight = fontMetricsInt.bottom - fontMetricsInt.top; // 原始行高
        int requiredHeight = originHeight * lineCount;               // 需求总高度
        this.lineHeight = originHeight;
        this.ascentOffset = -fontMetricsInt.top;// 计算行偏移

        fontMetricsInt.ascent = fontMetricsInt.top;// 更新行高参数
        // With top -40 and bottom 10, one line is 50 px. Three wrapped lines set descent and
        // bottom to 160, so the line runs from -40 to 160: 200 px, one line more than lines holds.
        fontMetricsInt.descent = fontMetricsInt.bottom = fontMetricsInt.bottom + requiredHeight;
    }

    @Override
    public void draw(
        Canvas canvas,
        CharSequence text,
        int start,
        int end,
        float x,
        int top,
        int y,
        int bottom,
        Paint paint
    ) {
        background.setBounds((int) x, top, (int) x + width, bottom);
        background.draw(canvas);

        float contentLeft = x + 30;
        // With top -40 and a 50 px line, the first baseline sits 65 px below the box top, and each
        // later pair moves down by lineHeight.
        int baseY = top + ascentOffset + (lineHeight / 2);
        int curr = 0;

        for (Object tmp: lines) {
            Pair line = (Pair) tmp;
            CharSequence tmpText = texts[curr];

            // Text starts 60 px right of x (contentLeft plus 30), and the split budget is width -
            // 60.
            canvas.drawText(tmpText, (int) line.first, (int) line.second, contentLeft + 30, baseY, paint);
            // lines holds the pairs of all texts back to back, so a pair reaching its text's
            // length marks the move to the next entry of texts.
            if ((int) (line.second) >= tmpText.length()) {
                curr++;
            }
            baseY += lineHeight;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Lines are built only once, on the first call with metrics, and later calls reuse them
        // even with another paint. The size returned is always spanWidth, whatever the covered
        // text.
        if (fm != null && lines == null) {
            lines = new ArrayList();
            for (CharSequence tmp : texts) {
                lines.addAll(splitIntoLines(tmp, 0, tmp.length(), paint));
            }
        }
        return this.width;
    }

    public final int findBreakIndex(CharSequence text, int start, int end, Paint paint) {
        // 寻找最大不超过宽度限制的字符位置
        int index = start;
        while (index <= end) {
            // Stops at the first prefix reaching width - 60, so index - 1 is the end of the
            // longest prefix below it. If the whole text fits, index ends at end + 1 and end is
            // returned.
            if (paint.measureText(text, start, index) >= width - 60) {
                break;
            }
            index++;
        }
        return index - 1;
    }

    public final int findBreakIndexLimited(CharSequence text, int start, int end, int target, int max, Paint paint) {
        if (target > end) return end;

        int breakpoint = target;
        while (breakpoint <= end) {
            if (breakpoint > max) {
                break;
            }
            if (paint.measureText(text, start, breakpoint) >= width - 60) {
                break;
            }
            breakpoint++;
        }
        while (breakpoint - 1 > start + 1 && paint.measureText(text, start, breakpoint - 1) >= width - 60) {
            breakpoint--;
        }
        // Result is at most max; it steps back below target - 1 when that prefix is too wide,
        // but never below start + 1.
        return breakpoint - 1;
    }
}
