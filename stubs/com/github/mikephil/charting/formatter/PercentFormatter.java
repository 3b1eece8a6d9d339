/*
 * Stand-in for MPAndroidChart's PercentFormatter (com.github.PhilJay:MPAndroidChart, served only by
 * JitPack): writes a value with one decimal and a percent sign.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) {
        mChart = chart;
    }

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
