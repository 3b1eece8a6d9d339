package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjAnalysisRentDetailEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

/**
 * Rent List Adapter
 */
public class RentListAdapter extends a_2<SjAnalysisRentDetailEntity.Data.Rows> {

    /**
     * Each row shows one renter; the function panel and change-room action are always hidden here.
     */
    public RentListAdapter(Context context, int layoutId, List<SjAnalysisRentDetailEntity.Data.Rows> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(c_2 holder, SjAnalysisRentDetailEntity.Data.Rows item, int position) {

        // Hidden on every bind, since this list offers no row actions.
        View funcPlane = holder.a(R.id.layout_function_plane);    //功能面板
        funcPlane.setVisibility(View.GONE);

        TextView number = holder.a(R.id.id);
        TextView name = holder.a(R.id.name);
        TextView sex = holder.a(R.id.sex);
        TextView address = holder.a(R.id.address);
        TextView mobile = holder.a(R.id.mobile_id);

        // image
        ImageView imageView = holder.a(R.id.image_head);

        TextView certTypeView = holder.a(R.id.cert_no);

        // rentUser is used without a null check, so every row must carry a rent user.
        SjAnalysisRentDetailEntity.Data.Rows.RentUser rentUser = item.getRentUser();


        l.c(mContext)
                .a(rentUser.getImgpath())
                .d(R.drawable.ic_photo_camera)
                .e()
                .a(imageView);

        number.setText(String.valueOf(position + 1));
        name.setText(rentUser.getName());
        sex.setText(DataMaps.getInstance().getSex(rentUser.getSex()));
        address.setText(rentUser.getAddress());
        mobile.setText(rentUser.getTelPhone());

        // The cert number is passed through encodeIdCard before display instead of being shown as
        // stored.
        certTypeView.setText(SystemUtils.encodeIdCard(rentUser.getCertno()));

        // Optional views are checked for null because the same adapter may be given layouts that
        // lack them.
        if (holder.a(R.id.tr_crttime) != null) {
            holder.a(R.id.tr_crttime).setVisibility(View.VISIBLE);
            TextView crtTime = holder.a(R.id.crtTime);
            // Only the date part of the creation time is shown; an empty time shows as blank.
            crtTime.setText(TextUtils.isEmpty(item.getRentUser().getCrtTime()) ? "" :
                    DateTimeUtils.getDatePart(item.getRentUser().getCrtTime()));
        }

        if (holder.a(R.id.action_rent_change_room) != null) {
            holder.a(R.id.action_rent_change_room).setVisibility(View.GONE);
        }

        if (holder.a(R.id.layout_function_plane_divier) != null) {
            holder.a(R.id.layout_function_plane_divier).setVisibility(View.GONE);
        }

        if (holder.a(R.id.tr_address) != null) {
            holder.a(R.id.tr_address).setVisibility(View.VISIBLE);
        }
    }
}
