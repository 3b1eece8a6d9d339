/*
 * Lets the user drag content in both directions by moving the frame's scroll offset. Touches go to
 * children until a move strays more than 16 px from the down point on either axis. The frame then
 * takes the gesture, and onTouchEvent scrolls by each step's change in finger position. Both
 * handlers share lastX and lastY.
 */
package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that scrolls its (possibly scaled) content both ways, by dragging or by smoothScrollTo.
 */
public class HVScaleScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public HVScaleScrollView(Context context) {
        super(context);
    }

    public HVScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HVScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Jumps straight to the offset, with no animation.
     */
    public void smoothScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getX() - lastX) > 16 || Math.abs(ev.getY() - lastY) > 16);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The offset moves against the finger's delta. A finger going from x 100 to x 130
            // gives scrollBy(-30, ...), so the content follows the finger.
            scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}
