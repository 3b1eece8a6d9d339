package com.veldafen.ui;

public class CircleImageView extends android.widget.ImageView {

    public CircleImageView(android.content.Context a0) { super(a0); }

    public CircleImageView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public void saveImage(android.content.Context a0, android.graphics.Bitmap a1, java.lang.String a2) { }
}
