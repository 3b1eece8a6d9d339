/*
 * Lets a finger lifted over the left or right compound drawable of an auto-complete text field
 * trigger a listener instead of the normal text handling. Only ACTION_UP is examined. A hit is
 * decided by comparing the touch X with the drawable's bounds width, measured from the matching
 * edge. The right icon is tested before the left, so only one listener fires per lift.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 支持左右两侧图标点击的编辑框
 * 
 */
public class XEditText extends AutoCompleteTextView {
    private OnDrawableRightClickListener rightListener;

    private OnDrawableLeftClickListener leftListener;

    public void setDrawableLeftListener(OnDrawableLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setDrawableRightListener(OnDrawableRightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    /**
     * These are positions in the array returned by getCompoundDrawables, ordered left, top, right,
     * bottom.
     */
    final int leftIndex = 0;
    final int topIndex = 1;
    final int rightIndex = 2;
    final int bottomIndex = 3;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (rightListener != null) {
                Drawable rightD = getCompoundDrawables()[rightIndex];
                if (rightD != null) {
                    // The touch counts as a click if its X lies within the drawable's width of
                    // the view's right edge.
                    if (event.getX() >= (getWidth() - rightD.getBounds().width())) {
                        // Returning true skips the superclass handling for this touch. For
                        // example, in a 300 px field with a 40 px icon, a lift at X 260 or more
                        // lands here.
                        rightListener.onRightDrawableClick(this);
                        return true;
                    }
                }
            }

            if (leftListener != null) {
                Drawable leftD = getCompoundDrawables()[0];
                if (leftD != null) {
                    // The left icon is hit when X lies within its width of the view's left
                    // edge.
                    if (event.getX() <= leftD.getBounds().width()) {
                        leftListener.onLeftDrawableClick(this);
                        return true;
                    }
                }
            }

        }
        // Touches that miss both icons, or that have no listener or drawable to test, get the
        // normal text field behaviour.
        return super.onTouchEvent(event);
    }

    public interface OnDrawableRightClickListener {
        /**
         * 右边的点击事件
         */
        public void onRightDrawableClick(View view);
    }

    public interface OnDrawableLeftClickListener {
        /**
         * 左边的点击事件
         */
        public void onLeftDrawableClick(View view);
    }
}
