package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * One row per room, showing only the formatted room name.
 */
public class UnlockRoomListAdapter extends a_2<RoomModel> {

    public UnlockRoomListAdapter(Context context, int layoutId, List<RoomModel> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(c_2 holder, RoomModel model, int position) {

        TextView textView = holder.a(R.id.room_name);

        // The name goes through the room_name_fmt resource, so wording and placement around it
        // come from that string.
        textView.setText(String.format(mContext.getString(R.string.room_name_fmt), model.getName()));


    }
}
