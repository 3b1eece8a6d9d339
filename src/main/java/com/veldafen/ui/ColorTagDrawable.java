package com.veldafen.ui;

/** A notice's category tag: the label background of SolidColorDrawable. */
public class ColorTagDrawable extends SolidColorDrawable {

    public ColorTagDrawable(android.content.Context a0, int a1) { super(a0, a1); }
}
