/*
 * Binds alarm house rows to a name and a room count formatted with room_count_fmt, hiding the
 * count when it is zero.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 报警房屋列表
 */
public class SjAlarmHouseListAdapter extends CommonAdapter<SjAlarmHouseEntity.Data.Rows> {

    /**
     * Holds the constructor's context for the string lookup in convert.
     */
    private Context mContext;

    public SjAlarmHouseListAdapter(Context context, int layoutId, List<SjAlarmHouseEntity.Data.Rows> rows) {
        super(context, layoutId, rows);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, SjAlarmHouseEntity.Data.Rows item, int position) {
        TextView houseName = holder.getView(R.id.house_name);
        TextView roomCount = holder.getView(R.id.room_count);
        houseName.setText(item.getName());
        // Visibility is set in both branches because rows are reused: a row hidden for a zero
        // count must be shown again for a later non-zero item.
        roomCount.setText(String.format(mContext.getString(R.string.room_count_fmt), item.getRoomcount()));
        //房间数为0个时不显示房间个数
        if (item.getRoomcount() == 0) {
            roomCount.setVisibility(View.GONE);
        } else {
            roomCount.setVisibility(View.VISIBLE);
        }
    }
}
