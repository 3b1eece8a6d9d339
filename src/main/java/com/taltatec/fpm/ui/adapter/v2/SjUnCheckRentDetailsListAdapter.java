/*
 * Lists pending tenant records with name, sex, phone, room and photo, each text filled into a
 * format string resource. The sex code is mapped to display text by DataMaps. When a click
 * listener has been set, the pass action, the refuse action and the photo all share it. Each of
 * these views is tagged with the row position, letting the listener find the item and decide the
 * action from the clicked view.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentListEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class SjUnCheckRentDetailsListAdapter extends CommonAdapter<SjUnCheckRentListEntity.Data.Rows> {
    /**
     * A single listener serves three views per row; until setOnClickListener is called it stays
     * null and rows get no click handling.
     */
    private View.OnClickListener mOnClickListener;

    public SjUnCheckRentDetailsListAdapter(Context context, int layoutResId, List<SjUnCheckRentListEntity.Data.Rows> datas) {
        super(context, layoutResId, datas);
    }

    /**
     * Set this before rows are bound, because a row bound earlier picks up the listener only when
     * convert runs on it again.
     */
    public void setOnClickListener(View.OnClickListener clickListener)
    {
        mOnClickListener = clickListener;
    }

    @Override
    protected void convert(ViewHolder holder, SjUnCheckRentListEntity.Data.Rows item, int position) {
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView sex = (TextView) holder.getView(R.id.tv_sex);
        TextView phone = (TextView) holder.getView(R.id.tv_mobile);
        TextView address = (TextView) holder.getView(R.id.tv_address);
        ImageView btnImage = (ImageView) holder.getView(R.id.btn_image);
        TextView xinxi = (TextView) holder.getView(R.id.tv_opt_pass);
        TextView processed = (TextView) holder.getView(R.id.tv_opt_refuse);

        name.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_name_fmt), item.getRentUser().getName()));
        sex.setText(String.format(mContext.getResources().getString(R.string.sj_alarm_sex_fmt),
                DataMaps.getInstance().getSex(item.getRentUser().getSex())));
        phone.setText(String.format(mContext.getString(R.string.sj_alarm_tellphone_fmt), item.getRentUser().getTelPhone()));
        // The address label is built from the room name under the room format string, not from the
        // user's own address.
        address.setText(String.format(mContext.getString(R.string.sj_alarm_room_fmt), item.getRoomname()));
        Glide.with(mContext).load(item.getRentUser().getImgpath()).error(R.drawable.empty_pic).centerCrop().into(btnImage);
        if (mOnClickListener != null) {
            xinxi.setClickable(true);
            xinxi.setOnClickListener(mOnClickListener);
            // Both text actions store the position as their plain tag, while the photo keeps it
            // under the alarm_item_position key. The listener must therefore read the tag that
            // matches the view it received.
            xinxi.setTag(position);
            processed.setClickable(true);
            processed.setOnClickListener(mOnClickListener);
            processed.setTag(position);
            btnImage.setClickable(true);
            btnImage.setOnClickListener(mOnClickListener);
            btnImage.setTag(R.id.alarm_item_position,position);
        }
    }
}
