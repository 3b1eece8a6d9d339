/*
 * Draws a quarter-circle arc that moves forward 10 degrees per frame while the spinning flag is
 * set. startSpinning (or spin) sets the flag and invalidates the view. Each onDraw then draws the
 * arc and asks for the next frame about 16 ms later, so the animation keeps itself going. When
 * stopSpinning clears the flag, the next onDraw returns without drawing and the loop ends.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The loading wheel of the web pages: an arc that turns while spinning. */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean spinning;
    private float angle;

    {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, so at density 2 it is 6 px; onDraw also uses this width as the
        // inset.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2196F3);
    }

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        float inset = paint.getStrokeWidth();
        // Example: a 100×100 view with a 6 px stroke gives a rect from 6 to 94 on both axes, so
        // the whole stroke stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - inset;
        canvas.drawArc(new RectF(inset, inset, size, size), angle, 90, false, paint);
        // The modulo keeps the start angle between 0 and 350, and a full turn takes 36 frames.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }

    public void spin() {
        startSpinning();
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }
}
