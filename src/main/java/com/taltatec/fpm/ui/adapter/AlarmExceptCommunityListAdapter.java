/*
 * Shows each exception house's name and its room count, formatted with the room_count_fmt string,
 * in a list row.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.core.R;

import java.util.List;

public class AlarmExceptCommunityListAdapter extends CommonAdapter<GetAlarmExceptHousesRespone.DataBean> {

    /**
     * This private field hides the mContext inherited from CommonAdapter; convert uses this copy,
     * which the constructor sets.
     */
    private Context mContext;

    public AlarmExceptCommunityListAdapter(Context context, int layoutId, List<GetAlarmExceptHousesRespone.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, GetAlarmExceptHousesRespone.DataBean model, int position) {
        TextView houseNameTV = (TextView) holder.getView(R.id.house_name);
        TextView roomCountTV = (TextView) holder.getView(R.id.room_count);

        houseNameTV.setText(model.getName());
        // getRoomCount is passed to String.format, so its type must fit the placeholder in
        // room_count_fmt.
        roomCountTV.setText(String.format(mContext.getString(R.string.room_count_fmt), model.getRoomCount()));
    }

}
