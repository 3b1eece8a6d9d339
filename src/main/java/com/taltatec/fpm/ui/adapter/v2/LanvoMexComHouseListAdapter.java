/*
 * Binds each house model to a list row, showing the house's full name and its user count inserted
 * into a localized format string. The base adapter calls convert once per visible row, with a
 * holder for either a new or a recycled row view.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class LanvoMexComHouseListAdapter extends CommonAdapter<LanvoMexComHouseModel> {
    /**
     * Kept from the constructor so convert can look up the user count format string.
     */
    private Context mContext;

    public LanvoMexComHouseListAdapter(Context context, int layoutResId, List<LanvoMexComHouseModel> datas) {
        super(context, layoutResId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, LanvoMexComHouseModel item, int position) {
        TextView tvHouseName = (TextView) holder.getView(R.id.tv_house_name);
        TextView tvUserCount = (TextView) holder.getView(R.id.tv_telcom_user_count);
        tvHouseName.setText(item.getFullName());
        tvUserCount.setText(String.format(mContext.getString(R.string.telcom_active_user_fmt), item.getNetUserCount()));
    }
}
