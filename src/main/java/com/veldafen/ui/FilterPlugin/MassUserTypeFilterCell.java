/*
 * Filter cell for the mass-send user type: a single selected OnlineUser becomes the cell label and
 * is reported under CELL_MASS_USER_TYPE. A null result only restores the default label. Activation
 * hands the cell's data to applyBehaviorData.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.R;

/**
 * 群发筛选群发用户类型
 */
public class MassUserTypeFilterCell extends FilterCell<OnlineUser> {

	public static final String TAG = "MassUserTypeFilterCell";

	public MassUserTypeFilterCell(Context context) {
		super(context);
	}

	public MassUserTypeFilterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onResultsChanged(OnlineUser... result) {
		// Null resets the label and notifies no listener.
		if (result == null) {
			setFilterName(getResources().getString(R.string.mass_user_type));
		} else {
			if (result.length != 1) {
				throw new IllegalStateException("Task status filter result length must be == 1");
			}

			String name;
			// An id of 0 shows the default label instead of a user name, but the result is still
			// reported.
			if (result[0].getId() != 0) {
				name = result[0].getName();
			} else {
				name = getResources().getString(R.string.mass_user_type);
			}

			setFilterName(name);
			if (cellListener != null) {
				cellListener.onCellResult(FilterView.CELL_MASS_USER_TYPE, result);
			}
		}
	}

	@Override
	public void onActivated() {
		applyBehaviorData(data);
	}
}
