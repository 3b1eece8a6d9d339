/*
 * A filter cell for the check-register status, holding TaskCategoryBean items. When its behavior
 * reports a choice, it shows the chosen item's name, or the default label if the item's code is
 * "all". It then forwards the choice to the listener under FilterView.CELL_CHECK_REGISTER. A click
 * only hands control to the attached behavior.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.R;

/**
 * 布控审核状态过滤器
 *
 */
public class CheckRegisterStatusFilterCell extends FilterCell<TaskCategoryBean> {

    public static final String TAG = NoticeStatusFilterCell.class.getSimpleName();

    public CheckRegisterStatusFilterCell(Context context) {
        super(context);
    }

    public CheckRegisterStatusFilterCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onResultsChanged(TaskCategoryBean... results) {
        // A null result puts back the default label and returns without telling the listener.
        if (results == null) {
            setFilterName(getResources().getString(R.string.check_register_status));
            return;
        }
        // Exactly one item is accepted, so an empty or multi-item array throws.
        if (results.length != 1) {
            throw new IllegalStateException("Task status filter result length must be == 1");
        }
        // clear all
        String s = results[0].getCode().equals("all") ? getResources().getString(R.string.check_register_status)
                : results[0]
                .getName();
        setFilterName(s);
        // notify filterview
        if (cellListener != null) {
            cellListener.onCellResult(FilterView.CELL_CHECK_REGISTER, results);
        }
    }

    @Override
    public void onActivated() {
        invokeBehavior();
    }
}
