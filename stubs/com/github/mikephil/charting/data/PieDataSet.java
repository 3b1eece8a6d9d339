/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * the slices with their colours and drawing settings.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<PieEntry>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    /**
     * Clamps to 0–20 as MPAndroidChart does, but keeps the value in dp, where the library converts
     * the clamped value to pixels.
     */
    public void setSliceSpace(float spaceDp) { mSliceSpace = Math.max(0f, Math.min(20f, spaceDp)); }

    public float getSliceSpace() { return mSliceSpace; }

    public void setColors(List<Integer> colors) { mColors = colors; }

    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    /**
     * Stored as given, with no conversion from dp to pixels as the library does.
     */
    public void setSelectionShift(float shift) { mSelectionShift = shift; }

    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }

    public int getEntryCount() { return mEntries.size(); }

    public PieEntry getEntryForIndex(int index) { return mEntries.get(index); }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : mEntries) sum += e.getY();
        return sum;
    }

    public String getLabel() { return mLabel; }
}
