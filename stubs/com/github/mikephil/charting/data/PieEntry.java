/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * one slice, its value and label.
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float mY;
    private final String mLabel;

    public PieEntry(float value, String label) {
        mY = value;
        mLabel = label;
    }

    public float getY() { return mY; }

    public float getValue() { return mY; }

    public String getLabel() { return mLabel; }
}
