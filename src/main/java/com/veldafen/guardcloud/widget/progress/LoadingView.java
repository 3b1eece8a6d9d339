/*
 * Draws a square spinner of twelve spokes whose opacity rises from faint to full around the
 * circle, and turns the whole set by one spoke per animation step. The animator exists only while
 * the view is attached: it is created and started on attach, and cancelled and dropped on detach.
 * Each update stores the step and invalidates the view so that onDraw repaints at the new angle.
 */
package com.veldafen.guardcloud.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的旋转图标：12 条线段，颜色由浅到深依次旋转
 */
public class LoadingView extends View {
    private static final int LINE_COUNT = 12;

    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private ValueAnimator animator;

    public LoadingView(Context context, int size, int color) {
        super(context);
        this.size = size;
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Both the stroke width and the spoke's inner end use size/12; for a size of 48, the
        // spokes are 4 px wide.
        paint.setStrokeWidth(size / 12f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Steps run from 0 to 11 linearly every 600 ms, so each angle holds for about 50 ms.
        animator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            step = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        canvas.save();
        // The canvas turns by step × 30°; for example, step 3 turns it 90°, which moves the
        // brightest spoke round.
        canvas.rotate(step * 360f / LINE_COUNT, center, center);
        for (int i = 0; i < LINE_COUNT; i++) {
            // Integer math gives spoke i an alpha of 255(i+1)/12: 21 for i = 0, 127 for i = 5 and
            // 255 for i = 11.
            paint.setAlpha(255 * (i + 1) / LINE_COUNT);
            // Each spoke runs along the vertical centre line from size/12 to size/3 below the top,
            // and the rotation that follows places the next spoke 30° further on.
            canvas.drawLine(center, size / 12f, center, size / 3f, paint);
            canvas.rotate(360f / LINE_COUNT, center, center);
        }
        canvas.restore();
    }
}
