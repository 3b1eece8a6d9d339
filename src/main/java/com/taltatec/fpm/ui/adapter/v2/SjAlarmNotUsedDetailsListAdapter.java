/*
 * Lists alarm records as rows showing the resident's name, phone, room, record time and photo,
 * with each text built from a format string resource. setOnClickListener supplies a shared
 * listener, which is attached to each row's processed action and photo. Both views are tagged with
 * the row position, so that one listener can tell which item was clicked.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsNotUsedEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class SjAlarmNotUsedDetailsListAdapter extends CommonAdapter<SjAlarmDetailsNotUsedEntity.DataBean.RowsBean> {
    /**
     * Shared by all rows; while it is null, rows are bound without click handling.
     */
    private View.OnClickListener mOnClickListener;
    public SjAlarmNotUsedDetailsListAdapter(Context context, int layoutResId, List<SjAlarmDetailsNotUsedEntity.DataBean.RowsBean> datas) {
        super(context, layoutResId, datas);
    }

    /**
     * Call this before the list is shown, because a row that is already bound gets the listener
     * only when convert runs on it again.
     */
    public void setOnClickListener(View.OnClickListener clickListener)
    {
        mOnClickListener = clickListener;
    }

    @Override
    protected void convert(ViewHolder holder, SjAlarmDetailsNotUsedEntity.DataBean.RowsBean item, int position) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView phone = (TextView) holder.getView(R.id.phone);
        TextView dateTime = (TextView) holder.getView(R.id.date_time);
        TextView room = (TextView) holder.getView(R.id.room);
        TextView processed = (TextView) holder.getView(R.id.tv_opt_processed);
        ImageView btnImage = (ImageView) holder.getView(R.id.btn_image);
        name.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_name_fmt), item.getRentUser().getName()));
        phone.setText(String.format(mContext.getString(R.string.sj_alarm_tellphone_fmt), item.getRentUser().getTelPhone()));
        dateTime.setText(String.format(mContext.getString(R.string.sj_alarm_datetime), item.getCrtTime()));
        room.setText(String.format(mContext.getString(R.string.sj_alarm_room_fmt), item.getRoomName()));
        Glide.with(mContext).load(item.getRentUser().getImgpath()).error(R.drawable.empty_pic).centerCrop().into(btnImage);
       if (mOnClickListener != null) {
            processed.setClickable(true);
            processed.setOnClickListener(mOnClickListener);
            // The action view carries the position as its plain tag, while the photo stores it
            // under the alarm_item_position key. The listener therefore reads getTag() or
            // getTag(R.id.alarm_item_position), depending on which view fired.
            processed.setTag(position);
            btnImage.setClickable(true);
            btnImage.setOnClickListener(mOnClickListener);
            btnImage.setTag(R.id.alarm_item_position,position);
       }

    }
}
