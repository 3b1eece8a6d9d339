package com.veldafen.ui;

/** The loading wheel of the web pages: an arc that turns while spinning. */
public class ProgressWheel extends android.view.View {

    private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private boolean spinning;
    private float angle;

    {
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2196F3);
    }

    public ProgressWheel(android.content.Context a0) { super(a0); }

    public ProgressWheel(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (!spinning) {
            return;
        }
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset;
        canvas.drawArc(new android.graphics.RectF(inset, inset, size, size), angle, 90, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }

    public void spin() { startSpinning(); }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }
}
