/*
 * A mass-user status cell that accepts exactly one TaskCategoryBean. It shows the item's name, or
 * the default label for code "all", and reports the choice under CELL_MASS_USER_STATUS. A click
 * only calls the attached behavior.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.R;

/***
 * 重点人员状态
 */
public class MassUserStatusFilterCell extends FilterCell<TaskCategoryBean> {

	public static final String TAG = NoticeStatusFilterCell.class.getSimpleName();

	public MassUserStatusFilterCell(Context context) {
		super(context);
	}

	public MassUserStatusFilterCell(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onResultsChanged(TaskCategoryBean... results) {
		if (results == null) {
			setFilterName(getResources().getString(R.string.mass_user_status));
			return;
		}
		// Zero or several items throw IllegalStateException. Null is the only input that resets
		// without notifying.
		if (results.length != 1) {
			throw new IllegalStateException("Task status filter result length must be == 1");
		}
		// clear all
		String s = results[0].getCode().equals("all") ? getResources()
		        .getString(R.string.mass_user_status) : results[0].getName();
		setFilterName(s);
		// notify filterview
		if (cellListener != null) {
			cellListener.onCellResult(FilterView.CELL_MASS_USER_STATUS, results);
		}
	}

	@Override
	public void onActivated() {
		invokeBehavior();
	}
}
