/*
 * Binds rows of renter detail data into a shared person-row layout, reading every displayed field
 * from the row's nested rent user. The function panel, change-room action and its divider are
 * hidden. The creation-time and address rows are shown when the inflated layout has them. All
 * views after the function panel are null-checked, so layouts that omit them still bind.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjAnalysisRentDetailEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

/**
 * Rent List Adapter
 */
public class RentListAdapter extends CommonAdapter<SjAnalysisRentDetailEntity.Data.Rows> {

    public RentListAdapter(Context context, int layoutId, List<SjAnalysisRentDetailEntity.Data.Rows> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, SjAnalysisRentDetailEntity.Data.Rows item, int position) {

        // Hidden on every bind. Unlike the later optional views it is not null-checked, so the
        // layout must contain this id.
        View funcPlane = holder.getView(R.id.layout_function_plane);    //功能面板
        funcPlane.setVisibility(View.GONE);

        TextView number = holder.getView(R.id.id);
        TextView name = holder.getView(R.id.name);
        TextView sex = holder.getView(R.id.sex);
        TextView address = holder.getView(R.id.address);
        TextView mobile = holder.getView(R.id.mobile_id);

        // image
        ImageView imageView = holder.getView(R.id.image_head);

        TextView certTypeView = holder.getView(R.id.cert_no);

        // Rows are expected to carry a rent user, since every getter below dereferences it.
        SjAnalysisRentDetailEntity.Data.Rows.RentUser rentUser = item.getRentUser();


        Glide.with(mContext)
                .load(rentUser.getImgpath())
                .error(R.drawable.ic_photo_camera)
                .centerCrop()
                .into(imageView);

        number.setText(String.valueOf(position + 1));
        name.setText(rentUser.getName());
        sex.setText(DataMaps.getInstance().getSex(rentUser.getSex()));
        address.setText(rentUser.getAddress());
        mobile.setText(rentUser.getTelPhone());

        // The certificate number is passed through SystemUtils.encodeIdCard before display rather
        // than shown as stored.
        certTypeView.setText(SystemUtils.encodeIdCard(rentUser.getCertno()));

        // This row exists only in some layouts. When shown, it displays only the date part of
        // crtTime, and an empty crtTime shows nothing.
        if (holder.getView(R.id.tr_crttime) != null) {
            holder.getView(R.id.tr_crttime).setVisibility(View.VISIBLE);
            TextView crtTime = holder.getView(R.id.crtTime);
            crtTime.setText(TextUtils.isEmpty(item.getRentUser().getCrtTime()) ? "" :
                    DateTimeUtils.getDatePart(item.getRentUser().getCrtTime()));
        }

        // Each remaining optional view is set to a fixed visibility on every bind, so every row
        // ends in the same state regardless of reuse.
        if (holder.getView(R.id.action_rent_change_room) != null) {
            holder.getView(R.id.action_rent_change_room).setVisibility(View.GONE);
        }

        if (holder.getView(R.id.layout_function_plane_divier) != null) {
            holder.getView(R.id.layout_function_plane_divier).setVisibility(View.GONE);
        }

        if (holder.getView(R.id.tr_address) != null) {
            holder.getView(R.id.tr_address).setVisibility(View.VISIBLE);
        }
    }
}
