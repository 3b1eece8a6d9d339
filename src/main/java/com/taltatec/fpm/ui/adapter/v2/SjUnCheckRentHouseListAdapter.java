/*
 * Binds each pending-rent house row to a single text view showing the house's short name. The base
 * adapter calls convert for each visible row.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentHouseEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class SjUnCheckRentHouseListAdapter extends CommonAdapter<SjUnCheckRentHouseEntity.Data.Rows> {
    /**
     * Stored from the constructor; convert itself reads only the item.
     */
    private Context mContext;

    public SjUnCheckRentHouseListAdapter(Context context, int layoutResId, List<SjUnCheckRentHouseEntity.Data.Rows> datas) {
        super(context, layoutResId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, SjUnCheckRentHouseEntity.Data.Rows item, int position) {
        TextView tvHouseName = (TextView) holder.getView(R.id.house_name);
        tvHouseName.setText(item.getShortname());
    }

}
