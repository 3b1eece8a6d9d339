/*
 * Shows one line of a renter's history from a v2 response: name and owner with symbol prefixes, ID
 * number, house and room, and a single check-in or check-out date. deletesign decides whether that
 * date appears in the start-time view or the end-time view.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjRentHistoryEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

public class RentHistoryListAdapter  extends CommonAdapter<SjRentHistoryEntity.Data.Rows> {
    public RentHistoryListAdapter(Context context, int layoutResId, List<SjRentHistoryEntity.Data.Rows> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, SjRentHistoryEntity.Data.Rows item, int position) {
        TextView name = holder.getView(R.id.name);
        TextView twIdCard = holder.getView(R.id.id_card);
        TextView address = holder.getView(R.id.address);
        TextView startTime = holder.getView(R.id.start_time);
        TextView endTime = holder.getView(R.id.end_time);
        TextView owner = holder.getView(R.id.owner);
        // The name is prefixed with the rent_symbol string, and the owner name is put into the
        // owner_symbol_fmt format.
        name.setText(mContext.getString(R.string.rent_symbol) + toNotNull(item.getRentname()));
        owner.setText("" + String.format(mContext.getString(R.string.owner_symbol_fmt), toNotNull(item.getOwnername())));
        // toNotNull runs before encodeIdCard, so encodeIdCard receives "" instead of null.
        twIdCard.setText(SystemUtils.encodeIdCard(toNotNull(item.getRentcertno())));
        // House and room names are joined with one space to make the address.
        address.setText(toNotNull(String.format("%s %s", item.getHousename(), item.getRoomname())));

        // A deletesign of "0" shows the date as a start time. Any other value, null included,
        // shows it as an end time, and the other view is hidden so exactly one is visible.
        if ("0".equals(item.getDeletesign())) {
            startTime.setText(toNotNull(item.getCheckinoroutdate()));
            startTime.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.GONE);
        } else {
            endTime.setText(toNotNull(item.getCheckinoroutdate()));
            startTime.setVisibility(View.GONE);
            endTime.setVisibility(View.VISIBLE);
        }

    }

    private String toNotNull(String value) {
        if (value == null)
            return "";
        return value;
    }
}
