/*
 * Grid layout manager that reports a size large enough for all of its content, so a RecyclerView
 * can be measured to its full length. onMeasure walks every item and has measureItem measure a
 * view from the recycler into the shared mMeasuredSize array. It adds one item extent per row when
 * vertical, or per column when horizontal. A dimension whose spec is EXACTLY takes the given size
 * instead.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 完全展开(可滚动)布局管理器
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused across measureItem calls: [0] holds width plus horizontal margins, [1]
     * holds height plus vertical margins.
     */
    public final int[] mMeasuredSize = new int[2];
    public final RecyclerView.State state = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int orientation,
                                  int spanCount, boolean reverseLayout) {
        super(context, orientation, spanCount, reverseLayout);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        final int count = getItemCount();
        int spanCount = getSpanCount();
        // The extent grows only when i starts a new row or column. For example, vertical with
        // spanCount 3 and 7 items adds at i = 0, 3 and 6, giving three item heights. The cross
        // dimension comes from the first item alone.
        for (int i = 0; i < count; i++) {
            measureItem(recycler,
                    i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredSize);
            if (getOrientation() == HORIZONTAL) {
                if (i % spanCount == 0) {
                    width = width + mMeasuredSize[0];
                }
                if (i == 0) {
                    height = mMeasuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + mMeasuredSize[1];
                }
                if (i == 0) {
                    width = mMeasuredSize[0];
                }
            }
        }
        // AT_MOST and UNSPECIFIED keep the summed content size; under AT_MOST it is not clamped to
        // the limit.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    public final void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec,
                                  int heightSpec, int[] measuredSize) {
        // Checks against the adapter's item count, not the state passed into onMeasure.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    // Margins are read from these params and added to the measured size, so
                    // spacing counts toward the total.
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(
                            widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(
                            heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Returned to the recycler so the view can be reused by the real layout pass.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failure is only logged, and mMeasuredSize then keeps the values from the
                // previous measurement.
                e.printStackTrace();
            }
        }
    }
}
