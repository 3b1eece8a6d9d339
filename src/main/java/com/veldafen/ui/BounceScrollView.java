/*
 * Scroll view that lets its content child overshoot when dragged at the top or bottom edge, then
 * springs it back on release. Each touch event goes to handleTouchMove. While isAtEdge holds, that
 * method shifts the child's layout by half of each finger move and saves the child's resting
 * bounds in originalRect. On ACTION_UP, resetPosition restores those bounds. Normal scrolling
 * still runs because every event is also passed to the superclass.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    
    private float lastY;
    private View contentView;
    private Rect originalRect = new Rect();
    /**
     * Cleared on ACTION_UP so the first move of the next gesture adds no offset, since lastY still
     * holds the previous gesture's last point.
     */
    private boolean isPulling = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            handleTouchMove(event);
        }
        return super.onTouchEvent(event);
    }

    public void handleTouchMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (hasMoved()) {
                    resetPosition();
                }
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y1 = lastY;
                float y2 = event.getY();
                // Positive when the finger moves up: lastY 300 and y 280 give dy 20, and the child
                // is laid out 10 px higher.
                int dy = (int) (y1 - y2);
                if (!isPulling) {
                    dy = 0;
                }
                lastY = y2;
                if (isAtEdge()) {
                    // Bounds are captured only once per overshoot, so later moves keep the true
                    // resting position.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                    }
                    contentView.layout(contentView.getLeft(), contentView.getTop() - dy / 2,
                            contentView.getRight(), contentView.getBottom() - dy / 2);
                }
                isPulling = true;
                break;
            default:
                break;
        }
    }

    public void resetPosition() {
        TranslateAnimation animation = new TranslateAnimation(
                0.0F, 0.0F, contentView.getTop(), originalRect.top);
        animation.setDuration(200L);
        contentView.startAnimation(animation);
        // Layout is restored right after the 200 ms animation starts. Clearing the rect then makes
        // hasMoved false until the next edge drag.
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean hasMoved() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // Bottom edge test: content 1500 px tall in a 1000 px view gives maxScroll 500.
        int maxScroll = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == maxScroll;
    }
}
