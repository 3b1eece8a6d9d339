/*
 * Fills a past-rental row with name, ID card, full address, start time and end time, turning each
 * null value into an empty string first.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.HistoryRentModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class HistoryRentRecordListAdapter extends CommonAdapter<HistoryRentModel> {
    public HistoryRentRecordListAdapter(Context context, int layoutResId, List<HistoryRentModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, HistoryRentModel item, int position) {
        TextView name = holder.getView(R.id.name);
        TextView twIdCard = holder.getView(R.id.id_card);
        TextView Address = holder.getView(R.id.address);
        TextView startTime = holder.getView(R.id.start_time);
        TextView endTime = holder.getView(R.id.end_time);
        name.setText(toNotNull(item.getName()));
        twIdCard.setText(toNotNull(item.getIdCard()));
        Address.setText(toNotNull(item.getFullAddress()));
        // Every "T" is replaced by a space, so a date and time joined by T are shown apart.
        // toNotNull runs first because calling replaceAll on null would throw.
        startTime.setText(toNotNull(item.getStartTime()).replaceAll("T", " "));
        endTime.setText(toNotNull(item.getEndTime()).replaceAll("T", " "));
    }

    /**
     * Only null is replaced; an empty string passes through unchanged.
     */
    private String toNotNull(String value) {
        if (value == null)
            return "";
        return value;
    }
}
