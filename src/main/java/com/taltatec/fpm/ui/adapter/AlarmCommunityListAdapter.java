/*
 * Binds each alarm house row's name into the house_name text view; CommonAdapter supplies the view
 * holder and calls convert once for each row it shows.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v1.GetAlarmHouseEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class AlarmCommunityListAdapter extends CommonAdapter<GetAlarmHouseEntity.DataBean.RowsBean> {

    public AlarmCommunityListAdapter(Context context, int layoutId, List<GetAlarmHouseEntity.DataBean.RowsBean> datas) {
        super(context, layoutId, datas);
        // Sets the mContext field inherited from CommonAdapter.
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, GetAlarmHouseEntity.DataBean.RowsBean model, int position) {
        TextView houseNameTV = (TextView) holder.getView(R.id.house_name);
        // A null name leaves the row blank, because TextView.setText treats null as empty text.
        houseNameTV.setText(model.getName());
    }

}
