/*
 * The category cell for the task filters. It turns a behavior's choice into label text and
 * forwards the whole array to the listener under CELL_TASK_CATEGORY. One item is a category. Two
 * or more are read as category plus status, and the label shows the second item.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.R;

/**
 * 抓逃中 类别
 */

public class GrabTaskFilterCell extends FilterCell<TaskCategoryBean> {

    public static final String TAG = "GrabTaskFilterCell";

    public GrabTaskFilterCell(Context context) {
        super(context);
    }

    public GrabTaskFilterCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onResultsChanged(TaskCategoryBean... results) {
        // Null or empty input resets the label without notifying.
        if (results == null) {
            setFilterName(getResources().getString(R.string.category_string));
            return;
        }
        if (results.length == 0) {
            setFilterName(getResources().getString(R.string.category_string));
            return;
        }
        // A single "all" item puts back the default label, yet the listener is still notified with
        // that item.
        if (results.length == 1) {
            // clear status(reset) and notify fitlerview
            String s = results[0].getCode().equals("all") ? getResources().getString(R.string.category_string) : results[0]
                    .getName();
            setFilterName(s);
            if (cellListener != null) {
                cellListener.onCellResult(FilterView.CELL_TASK_CATEGORY, results);
            }
            return;
        }
        // both category & status
        // set status
        setFilterName(results[1].getName());
        if (cellListener != null) {
            cellListener.onCellResult(FilterView.CELL_TASK_CATEGORY, results);
        }
    }

    @Override
    public void onActivated() {
        invokeBehavior();
    }
}
