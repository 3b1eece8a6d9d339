/*
 * Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * holds the legend settings that the chart is given.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;
    private float mTextSize = 10f;

    /**
     * This stub only stores these settings and nothing reads them back, unlike MPAndroidChart,
     * which lays out and draws its legend from them.
     */
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }

    public void setVerticalAlignment(LegendVerticalAlignment value) { mVerticalAlignment = value; }

    public void setOrientation(LegendOrientation orientation) { mOrientation = orientation; }

    public void setForm(LegendForm shape) { mForm = shape; }

    public void setFormSize(float size) { mFormSize = size; }

    public void setXEntrySpace(float space) { mXEntrySpace = space; }

    public void setYEntrySpace(float space) { mYEntrySpace = space; }

    public void setTextSize(float size) { mTextSize = size; }
}
