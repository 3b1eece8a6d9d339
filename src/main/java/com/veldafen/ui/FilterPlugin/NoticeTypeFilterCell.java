/*
 * Filter cell for notice type: a single selected TaskCategoryBean becomes the cell label and is
 * reported under CELL_NOTICE_TYPE. A null result only restores the default label. Activation hands
 * the cell's data to applyBehaviorData.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.R;

/**
 * 通知类型筛选
 */
public class NoticeTypeFilterCell extends FilterCell<TaskCategoryBean> {

	public static final String TAG = "NoticeTypeFilterCell";

	public NoticeTypeFilterCell(Context context) {
		super(context);
	}

	public NoticeTypeFilterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onResultsChanged(TaskCategoryBean... result) {
		if (result == null) {
			setFilterName(getResources().getString(R.string.notice_type));
		} else {
			// Zero or several selections throw, so callers must pass exactly one item.
			if (result.length != 1) {
				throw new IllegalStateException("Task status filter result length must be == 1");
			}

			String name;
			// A code of "all" shows the default title instead of an item name; the result is still
			// reported.
			if (!result[0].getCode().equals("all")) {
				name = result[0].getName();
			} else {
				name = getResources().getString(R.string.notice_type);
			}

			setFilterName(name);
			if (cellListener != null) {
				cellListener.onCellResult(FilterView.CELL_NOTICE_TYPE, result);
			}
		}
	}

	@Override
	public void onActivated() {
		applyBehaviorData(data);
	}
}
