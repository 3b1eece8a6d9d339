package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjRoomRentHistoryEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

/**
 * Lists earlier tenants of a room.
 */
public class RoomRentHistoryListAdapter  extends a_2<SjRoomRentHistoryEntity.Data.Rows> {
    public RoomRentHistoryListAdapter(Context context, int layoutResId, List<SjRoomRentHistoryEntity.Data.Rows> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(c_2 holder, SjRoomRentHistoryEntity.Data.Rows item, int position) {
        ImageView head_image = holder.a(R.id.image_head); //头像
        TextView twName = holder.a(R.id.tv_name); //姓名
        TextView twSex = holder.a(R.id.tv_sex); //性别
        TextView twCertNo = holder.a(R.id.tv_certno); //证件号码
        TextView twLeaveTime = holder.a(R.id.tv_leave_datetime); // 离开时间
        TextView twTel = holder.a(R.id.tv_tel);//手机号码

        // getRentUser() is used without a null check, so a row without a rent user throws here.
        l.c(mContext).a(item.getRentUser().getImgpath()).d(R.drawable.ic_photo_camera).e().a(head_image);
        twSex.setText(DataMaps.getInstance().getSex(item.getRentUser().getSex()));
        twName.setText(toNotNull(item.getRentname()));
        // A null certificate number becomes "" before it is encoded.
        twCertNo.setText(SystemUtils.encodeIdCard(toNotNull(item.getRentUser().getCertno())));
        twLeaveTime.setText(toNotNull(item.getDeletedate()));
        twTel.setText(toNotNull(item.getRentphone()));

    }

    private String toNotNull(String value){
        if (value == null)
            return "";
        return value;
    }
}
