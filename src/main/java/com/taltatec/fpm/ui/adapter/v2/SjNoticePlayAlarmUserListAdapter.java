/*
 * Fills a resident row with photo, full address, name, sex, phone and address line, all read
 * directly from the row object rather than from a nested user. Glide loads the photo and shows the
 * camera icon if loading fails.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjNoticePlayAlarmEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 提醒已报警住户列表
 */
public class SjNoticePlayAlarmUserListAdapter extends CommonAdapter<SjNoticePlayAlarmEntity.Data.Rows> {

    public SjNoticePlayAlarmUserListAdapter(Context context, int layoutResId, List<SjNoticePlayAlarmEntity.Data.Rows> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SjNoticePlayAlarmEntity.Data.Rows item, int position) {
        ImageView imageHead = (ImageView) holder.getView(R.id.image_head);
        TextView room = (TextView) holder.getView(R.id.room);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView sex = (TextView) holder.getView(R.id.sex);
        TextView phone = (TextView) holder.getView(R.id.mobile_id);
        TextView address = (TextView) holder.getView(R.id.address);

        Glide.with(mContext).load(item.getImagePath()).error(R.drawable.ic_photo_camera).centerCrop().into(imageHead);
        // The room view shows the full address, and a null or empty address becomes an empty
        // label.
        room.setText(TextUtils.isEmpty(item.getFullAddress()) ? "" : item.getFullAddress());
        name.setText(item.getUserName());
        String mobile = TextUtils.isEmpty(item.getTelPhone()) ? "" : item.getTelPhone();
        phone.setText(item.getTelPhone());
        address.setText(item.getAddress());
        // DataMaps maps the stored sex code to its display text.
        sex.setText(DataMaps.getInstance().getSex(item.getSex()));
    }
}
