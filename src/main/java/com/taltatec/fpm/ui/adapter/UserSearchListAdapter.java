/*
 * Binds user search results into list rows: a head photo loaded asynchronously by Glide, a 1-based
 * row number, name, sex text mapped through DataMaps, address and phone. It keeps no state beyond
 * the inherited context and data list.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class UserSearchListAdapter extends CommonAdapter<SjUserEntity.Data.User> {

    public UserSearchListAdapter(Context context, int layoutId, List<SjUserEntity.Data.User> data) {
        super(context, layoutId, data);

    }

    @Override
    protected void convert(ViewHolder holder, SjUserEntity.Data.User user, int position) {
        TextView number = holder.getView(R.id.id);
        TextView name = holder.getView(R.id.name);
        TextView sex = holder.getView(R.id.sex);
        TextView address = holder.getView(R.id.address);
        TextView mobile = holder.getView(R.id.mobile_id);

        // image
        ImageView imageView = holder.getView(R.id.image_head);
        // Glide loads into the reused ImageView and replaces any earlier request on that view. On
        // failure the camera icon is shown, and the image is center-cropped.
        Glide.with(mContext)
                .load(user.getSimgpath())
                .error(R.drawable.ic_photo_camera)
                .centerCrop()
                .into(imageView);

        // The row number is the list position plus one, so position 0 shows 1.
        number.setText(String.valueOf(position + 1));
        name.setText(user.getName());
        sex.setText(DataMaps.getInstance().getSex(user.getSex()));
        address.setText(user.getAddress());
        mobile.setText(user.getTelPhone());
    }
}
