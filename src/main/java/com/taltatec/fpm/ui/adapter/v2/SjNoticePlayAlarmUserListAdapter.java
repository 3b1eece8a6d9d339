package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjNoticePlayAlarmEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 提醒已报警住户列表
 */
public class SjNoticePlayAlarmUserListAdapter extends a_2<SjNoticePlayAlarmEntity.Data.Rows> {

    public SjNoticePlayAlarmUserListAdapter(Context context, int layoutResId, List<SjNoticePlayAlarmEntity.Data.Rows> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(c_2 holder, SjNoticePlayAlarmEntity.Data.Rows item, int position) {
        ImageView imageHead = (ImageView) holder.a(R.id.image_head);
        TextView room = (TextView) holder.a(R.id.room);
        TextView name = (TextView) holder.a(R.id.name);
        TextView sex = (TextView) holder.a(R.id.sex);
        TextView phone = (TextView) holder.a(R.id.mobile_id);
        TextView address = (TextView) holder.a(R.id.address);

        Glide.with(mContext).load(item.getImagePath()).d(R.drawable.ic_photo_camera).e().into(imageHead);
        // An empty or null full address becomes "", so a recycled row shows no stale text.
        room.setText(TextUtils.isEmpty(item.getFullAddress()) ? "" : item.getFullAddress());
        name.setText(item.getUserName());
        // mobile is computed but not used; the phone view gets getTelPhone() directly.
        String mobile = TextUtils.isEmpty(item.getTelPhone()) ? "" : item.getTelPhone();
        phone.setText(item.getTelPhone());
        address.setText(item.getAddress());
        // The sex code is mapped to display text through DataMaps.
        sex.setText(DataMaps.getInstance().getSex(item.getSex()));
    }
}
