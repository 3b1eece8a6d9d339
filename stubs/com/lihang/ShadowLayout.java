/* Stand-in for ShadowLayout (com.github.lihangleo2:ShadowLayout, not served by the registry): a plain FrameLayout without the drawn shadow; its background is the colour set (the pressed colour while pressed). */
package com.lihang;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int backgroundColor;
    private int pressedColor;
    private int shadowColor;

    public void setLayoutBackground(int color) {
        backgroundColor = color;
        pressedColor = pressedColor == 0 ? color : pressedColor;
        applyBackground();
    }

    public void setLayoutBackgroundTrue(int color) {
        pressedColor = color;
        applyBackground();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    private void applyBackground() {
        setBackground(new ColorDrawable(backgroundColor));
        setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, backgroundColor}));
    }
}
