/*
 * Shows each room in a list row by inserting its name into the room_name_fmt string resource, with
 * no click handling or other state.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class UnlockRoomListAdapter extends CommonAdapter<RoomModel> {

    public UnlockRoomListAdapter(Context context, int layoutId, List<RoomModel> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, RoomModel model, int position) {

        TextView textView = holder.getView(R.id.room_name);

        // String.format fills the resource's placeholder with the name; a null name is formatted
        // as the text "null".
        textView.setText(String.format(mContext.getString(R.string.room_name_fmt), model.getName()));


    }
}
