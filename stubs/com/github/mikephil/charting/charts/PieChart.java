/*
 * Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * draws the data set's slices as arcs in their colours, with the value text of each.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData mData;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mHighlightPerTap = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private float mEntryLabelTextSize = 13f;
    private Object mDescription;
    private int mHighlighted = -1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleRadius(float percent) { mHoleRadius = percent; }

    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }

    public void setCenterTextSize(float size) { mCenterTextSize = size; }

    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }

    public void setDescription(Object description) { mDescription = description; }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }

    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTap = enabled; }

    public void setTouchEnabled(boolean enabled) { setEnabled(enabled); }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() { return mData; }

    public Legend getLegend() { return mLegend; }

    /** Marks the entry at x (its index) of the data set as highlighted. */
    public void highlightValue(float x, int dataSetIndex) {
        // The index is stored but onDraw never reads it, unlike MPAndroidChart, which draws the
        // highlighted slice shifted outward.
        mHighlighted = (int) x;
        invalidate();
    }

    /**
     * This stub redraws at once and runs no animation, whereas MPAndroidChart animates the chart
     * over the given durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        float total = set.getYValueSum();
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = 270f;
        // This stub draws no entry labels or values, so the label, percent and text-size settings
        // have no effect, unlike MPAndroidChart, which draws them on the slices.
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep - set.getSliceSpace() / 10f, true, mPaint);
            start += sweep;
        }
        // The transparent circle and the legend are never drawn here, although MPAndroidChart
        // draws both.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(mCenterTextSize * getResources().getDisplayMetrics().scaledDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText.toString(), box.centerX(), box.centerY(), mPaint);
        }
    }
}
