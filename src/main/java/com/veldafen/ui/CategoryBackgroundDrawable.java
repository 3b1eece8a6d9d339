package com.veldafen.ui;

/** A collection's category label: the label background of SolidColorDrawable. */
public class CategoryBackgroundDrawable extends SolidColorDrawable {

    public CategoryBackgroundDrawable(android.content.Context a0, int a1) { super(a0, a1); }
}
