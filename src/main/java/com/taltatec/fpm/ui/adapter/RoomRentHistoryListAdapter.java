/*
 * Shows the past tenants of a room from a v2 history response: a Glide-loaded photo, sex mapped
 * through DataMaps, name, ID number, leave date and phone. The photo, sex and ID come from the
 * nested rent user, which convert reads without a null check, while fields on the row itself go
 * through toNotNull.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjRoomRentHistoryEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

public class RoomRentHistoryListAdapter  extends CommonAdapter<SjRoomRentHistoryEntity.Data.Rows> {
    public RoomRentHistoryListAdapter(Context context, int layoutResId, List<SjRoomRentHistoryEntity.Data.Rows> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, SjRoomRentHistoryEntity.Data.Rows item, int position) {
        ImageView head_image = holder.getView(R.id.image_head); //头像
        TextView twName = holder.getView(R.id.tv_name); //姓名
        TextView twSex = holder.getView(R.id.tv_sex); //性别
        TextView twCertNo = holder.getView(R.id.tv_certno); //证件号码
        TextView twLeaveTime = holder.getView(R.id.tv_leave_datetime); // 离开时间
        TextView twTel = holder.getView(R.id.tv_tel);//手机号码

        // centerCrop fills the avatar view, and the camera icon replaces a load that fails.
        Glide.with(mContext).load(item.getRentUser().getImgpath()).error(R.drawable.ic_photo_camera).centerCrop().into(head_image);
        twSex.setText(DataMaps.getInstance().getSex(item.getRentUser().getSex()));
        twName.setText(toNotNull(item.getRentname()));
        // The certificate number becomes "" when null and then goes through encodeIdCard.
        twCertNo.setText(SystemUtils.encodeIdCard(toNotNull(item.getRentUser().getCertno())));
        twLeaveTime.setText(toNotNull(item.getDeletedate()));
        twTel.setText(toNotNull(item.getRentphone()));

    }

    /**
     * Only null is replaced; an empty string passes through unchanged.
     */
    private String toNotNull(String value){
        if (value == null)
            return "";
        return value;
    }
}
