package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * Search result rows; the number column is the list position plus one, not an id from the user
 * record.
 */
public class UserSearchListAdapter extends a_2<SjUserEntity.Data.User> {

    public UserSearchListAdapter(Context context, int layoutId, List<SjUserEntity.Data.User> data) {
        super(context, layoutId, data);

    }

    @Override
    protected void convert(c_2 holder, SjUserEntity.Data.User user, int position) {
        TextView number = holder.a(R.id.id);
        TextView name = holder.a(R.id.name);
        TextView sex = holder.a(R.id.sex);
        TextView address = holder.a(R.id.address);
        TextView mobile = holder.a(R.id.mobile_id);

        // image
        ImageView imageView = holder.a(R.id.image_head);
        // The camera drawable is set through d(...) on this load request and is shown for the head
        // image when no photo path is given.
        l.c(mContext)
                .a(user.getSimgpath())
                .d(R.drawable.ic_photo_camera)
                .e()
                .a(imageView);

        // Position 0 shows as "1".
        number.setText(String.valueOf(position + 1));
        name.setText(user.getName());
        sex.setText(DataMaps.getInstance().getSex(user.getSex()));
        address.setText(user.getAddress());
        mobile.setText(user.getTelPhone());
    }
}
