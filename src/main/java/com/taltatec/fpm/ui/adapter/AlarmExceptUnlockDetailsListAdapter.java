/*
 * Fills each unlock-exception row with the user name, telephone and unlock time, each passed
 * through a format string resource. When a click listener has been set, it is attached to the
 * row's lock-card text together with the row position as a tag, so one listener can tell which row
 * was tapped.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptUnlockCardsResponeEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class AlarmExceptUnlockDetailsListAdapter extends CommonAdapter<GetAlarmExceptUnlockCardsResponeEntity.DataBean> {

    /**
     * One listener shared by every row; it reads the clicked view's tag to find the row position.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public AlarmExceptUnlockDetailsListAdapter(Context context, int layoutId, List<GetAlarmExceptUnlockCardsResponeEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GetAlarmExceptUnlockCardsResponeEntity.DataBean model, int position) {
        TextView userNameTV = (TextView) holder.getView(R.id.name);
        TextView deviceNameTV = (TextView) holder.getView(R.id.phone);
        TextView dateTimeTV = (TextView) holder.getView(R.id.date_time);
        TextView lockCardTV = (TextView) holder.getView(R.id.tv_lock_card);

        userNameTV.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_name_fmt), model.getUserName()));
        deviceNameTV.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_tellphone_fmt), model.getTelePhone()));
        // The time comes from getUnlockDatetime, formatted with sj_alarm_unlock_datetime_fmt.
        dateTimeTV.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_unlock_datetime_fmt), model.getUnlockDatetime()));

        // Rows bound while no listener is set get neither a listener nor a position tag on the
        // lock-card view.
        if (null != mOnClickListener) {
            lockCardTV.setOnClickListener(mOnClickListener);
            lockCardTV.setTag(position);
        }
    }

}
