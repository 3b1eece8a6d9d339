/*
 * Fills a resident list row from one network response row: the photo, the room name, personal
 * details and the date the record was created. The base adapter invokes convert for each row being
 * shown. Every value except the room and the creation time is read through the row's rent user, so
 * each row is expected to carry one.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjGetNetworkResponeEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.DateTimeUtils;

import java.util.List;

public class LanvoMexComUserListAdapter extends CommonAdapter<SjGetNetworkResponeEntity.DataBean.RowsBean> {

    public LanvoMexComUserListAdapter(Context context, int layoutResId, List<SjGetNetworkResponeEntity.DataBean.RowsBean> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SjGetNetworkResponeEntity.DataBean.RowsBean item, int position) {
        ImageView imageHead = (ImageView) holder.getView(R.id.image_head);
        TextView room = (TextView) holder.getView(R.id.room);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView phone = (TextView) holder.getView(R.id.mobile_id);
        TextView address = (TextView) holder.getView(R.id.address);
        TextView time = (TextView)holder.getView(R.id.crtTime);
        SjGetNetworkResponeEntity.DataBean.RowsBean.RentUserBean user = item.getRentUser();

        // Glide loads the photo path asynchronously into the head image, cropping it to fill, and
        // shows the camera icon when loading fails.
        Glide.with(mContext).load(user.getImgpath()).error(R.drawable.ic_photo_camera).centerCrop().into(imageHead);
        room.setText(TextUtils.isEmpty(item.getRoomname()) ? "" : item.getRoomname());
        name.setText(user.getName());
        // Prefers the mobile number and falls back to the landline when the mobile is null or
        // empty.
        String mobile = TextUtils.isEmpty(user.getMobilePhone()) ? user.getTelPhone() : user.getMobilePhone();
        phone.setText(mobile);
        address.setText(user.getAddress());
        // A null or empty creation time yields an empty label instead of being passed to
        // DateTimeUtils, which reduces the time string to its date part.
        String date = TextUtils.isEmpty(item.getCrttime()) ? "" : DateTimeUtils.getDatePart(item.getCrttime());
        time.setText(date);

    }
}
