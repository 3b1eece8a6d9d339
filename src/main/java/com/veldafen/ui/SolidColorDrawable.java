package com.veldafen.ui;

public class SolidColorDrawable extends android.graphics.drawable.Drawable {

    public SolidColorDrawable(android.content.Context a0, int a1) { }

    public void draw(android.graphics.Canvas a0) { }

    public int getOpacity() { return 0; }

    public void setAlpha(int a0) { }

    public void setColorFilter(android.graphics.ColorFilter a0) { }
}
