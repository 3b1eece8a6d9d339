/*
 * Stand-in for MPAndroidChart's PieData (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * the chart's data set and how its values are written.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

    private final PieDataSet mDataSet;
    private PercentFormatter mFormatter;
    private float mValueTextSize = 13f;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() { return mDataSet; }

    public void setValueFormatter(PercentFormatter formatter) { mFormatter = formatter; }

    public void setValueTextSize(float size) { mValueTextSize = size; }

    /** The text drawn for a slice's value. */
    public String getFormattedValue(float value) {
        return mFormatter == null ? String.valueOf(value) : mFormatter.getFormattedValue(value);
    }
}
