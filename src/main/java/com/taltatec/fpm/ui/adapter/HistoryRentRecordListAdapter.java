package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.bean.models.v1.HistoryRentModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * Shows past rentals as plain text, with every field null-guarded.
 */
public class HistoryRentRecordListAdapter extends a_2<HistoryRentModel> {
    public HistoryRentRecordListAdapter(Context context, int layoutResId, List<HistoryRentModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(c_2 holder, HistoryRentModel item, int position) {
        TextView name = holder.a(R.id.name);
        TextView twIdCard = holder.a(R.id.id_card);
        TextView Address = holder.a(R.id.address);
        TextView startTime = holder.a(R.id.start_time);
        TextView endTime = holder.a(R.id.end_time);
        name.setText(toNotNull(item.getName()));
        twIdCard.setText(toNotNull(item.getIdCard()));
        Address.setText(toNotNull(item.getFullAddress()));
        // Replaces the ISO "T" separator for display, for example "2020-01-02T08:00" becomes
        // "2020-01-02 08:00".
        startTime.setText(toNotNull(item.getStartTime()).replaceAll("T", " "));
        endTime.setText(toNotNull(item.getEndTime()).replaceAll("T", " "));
    }

    /**
     * Null becomes "" so that setText and replaceAll do not get null.
     */
    private String toNotNull(String value) {
        if (value == null)
            return "";
        return value;
    }
}
