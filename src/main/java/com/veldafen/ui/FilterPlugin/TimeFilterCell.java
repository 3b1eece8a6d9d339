/*
 * Filter cell for a start or end time: a non-empty first string becomes the label, an empty one
 * falls back to the start or end title, and the array is reported under CELL_START_TIME or
 * CELL_END_TIME according to isStart. Null or empty arrays are ignored.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

public class TimeFilterCell extends FilterCell<String> {

	public static final String TAG = "TimeFilterCell";
	/**
	 * Set only by the code constructor; the attribute constructor leaves it false, so such a cell
	 * behaves as an end-time cell.
	 */
	boolean isStart;

	public TimeFilterCell(Context context, boolean isStart) {
		super(context);
		this.isStart = isStart;
	}

	public TimeFilterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onResultsChanged(String... result) {
		if (result == null) {
			return;
		}

		if (result.length < 1) {
			return;
		}

		if (result != null && result.length != 0) {
			String name;
			if (!CommonUtils.isEmpty(result[0])) {
				name = result[0];
			} else {
				name = isStart ? getResources().getString(R.string.start_task_time_string) : getResources().getString(R.string.end_task_time_string);
			}

			setFilterName(name);
			if (cellListener != null) {
				if (isStart) {
					cellListener.onCellResult(FilterView.CELL_START_TIME, result);
				} else {
					cellListener.onCellResult(FilterView.CELL_END_TIME, result);
				}
			}
		}

	}

	@Override
	public void onActivated() {
		invokeBehavior();
	}

}
