/*
 * Shows rooms for selection: the formatted room name plus a selection icon. Rooms whose id and
 * name are both empty become invisible placeholders that keep their space.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class RoomListSelectAdapter extends CommonAdapter<RoomModel> {
    public RoomListSelectAdapter(Context context, int layoutResId, List<RoomModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, RoomModel roomModel, int position) {
        TextView roomName = holder.getView(R.id.room_name);
        ImageView imageView = holder.getView(R.id.select_state_icon);
        roomName.setText(String.format(mContext.getString(R.string.room_name_fmt), roomModel.getName()));
        // The icon is made visible on every bind, but its image is never changed here.
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(roomModel.getId()) && TextUtils.isEmpty(roomModel.getName())) {
            holder.getConvertView().setVisibility(View.INVISIBLE);
        } else
            holder.getConvertView().setVisibility(View.VISIBLE);
    }
}
