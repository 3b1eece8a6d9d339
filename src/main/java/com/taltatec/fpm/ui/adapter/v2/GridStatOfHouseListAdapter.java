/*
 * Binds house statistics rows into list items: house name, owner name and phone on one line, and
 * three counts. Each count is rendered through the same coll_owner_people_count_fmt resource.
 * Counts become text by string concatenation before formatting.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjGridHouseStatisticsCountEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class GridStatOfHouseListAdapter extends CommonAdapter<SjGridHouseStatisticsCountEntity.Data.Rows> {

    public GridStatOfHouseListAdapter(Context context, int layoutId, List<SjGridHouseStatisticsCountEntity.Data.Rows> data) {
        super(context, layoutId, data);
    }

    private String toNotNull(String src) {
        if (src == null)
            return "";
        return src;
    }

    @Override
    protected void convert(ViewHolder holder, SjGridHouseStatisticsCountEntity.Data.Rows item, int position) {

        TextView addressTv = holder.getView(R.id.tv_address);
        TextView ownerTv = holder.getView(R.id.tv_owner);
        TextView collTotalTv = holder.getView(R.id.tv_coll_total);
        TextView collCountTv = holder.getView(R.id.tv_owner_coll_count);
        TextView checkCountTv = holder.getView(R.id.tv_owner_chk_count);

        addressTv.setText(item.getHouseName());
        // Owner name and phone are joined by a single space; a null for either is formatted as the
        // text "null".
        ownerTv.setText(String.format("%1$s %2$s", item.getOwnerName(), item.getOwnerTelphone()));
        // Concatenating with "" turns the count into a String so it fills a %s placeholder. All
        // three count lines share this one format resource, so they read alike and differ only in
        // value.
        collTotalTv.setText(String.format(mContext.getString(R.string.coll_owner_people_count_fmt), ""
                + item.getAllCollCount()));
        collCountTv.setText(String.format(mContext.getString(R.string.coll_owner_people_count_fmt), ""
                + item.getOwnerCollCount()));
        checkCountTv.setText(String.format(mContext.getString(R.string.coll_owner_people_count_fmt), ""
                + item.getOwnerChkCount()));
    }

}
