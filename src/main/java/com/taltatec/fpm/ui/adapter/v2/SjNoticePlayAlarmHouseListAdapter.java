/*
 * Binds each house model to a row showing its full address and a user count inserted into the
 * notice_play_alarm_user_fmt resource string. The base adapter calls convert for each visible row,
 * with a holder for a new or recycled view.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v2.SjNoticePlayAlarmHouseModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 提醒已报警房屋列表
 */
public class SjNoticePlayAlarmHouseListAdapter extends CommonAdapter<SjNoticePlayAlarmHouseModel> {
    /**
     * Stored from the constructor for the format string lookup in convert.
     */
    private Context mContext;

    public SjNoticePlayAlarmHouseListAdapter(Context context, int layoutResId, List<SjNoticePlayAlarmHouseModel> datas) {
        super(context, layoutResId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, SjNoticePlayAlarmHouseModel item, int position) {
        TextView tvHouseName = (TextView) holder.getView(R.id.tv_house_name);
        TextView tvUserCount = (TextView) holder.getView(R.id.tv_user_count);
        tvHouseName.setText(item.getFullAddress());
        tvUserCount.setText(String.format(mContext.getString(R.string.notice_play_alarm_user_fmt), item.getUserCount()));
    }
}
