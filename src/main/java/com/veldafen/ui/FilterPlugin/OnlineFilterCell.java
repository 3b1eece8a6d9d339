/*
 * Filter cell for the online user choice: the first selected user's name is formatted into the
 * label and the whole array is reported under CELL_ONLINE_USER. Null or empty results change
 * nothing. Activation is gated by contentMatcher before the cell's data goes to applyBehaviorData.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.R;

/**
 * 在线用户筛选
 */
public class OnlineFilterCell extends FilterCell<OnlineUser> {

    public static final String TAG = "online_cell";

    public OnlineFilterCell(Context context) {
        super(context);
    }

    public OnlineFilterCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResultsChanged(OnlineUser... result) {
        if (result == null) {
            return;
        }
        if(result.length < 1) {
            return;
        }

        if (result != null && result.length != 0) {

            // Only result[0] is shown, but every element is passed to the listener.
            setFilterName(String.format(context.getString(R.string.online_text_format), result[0].getName()));
            if (cellListener != null) {
                cellListener.onCellResult(FilterView.CELL_ONLINE_USER, result);
            }
        }
    }

    @Override
    public void onActivated() {
        // 不可用时只给出提示
        if (contentMatcher != null && !contentMatcher.matches()) {
            showToast(context.getString(R.string.online_power_empty_cant_show));
            return;
        }

        applyBehaviorData(data);
    }
}
