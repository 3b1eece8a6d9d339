/*
 * Shows each community row: the full name, the room count, the rental count when it is positive,
 * and the last verification date. The date's text color follows the model's verify style.
 * Everything after the name runs inside one try block, so an exception there is printed and leaves
 * the rest of that row partly bound.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class CommunityListAdapter extends CommonAdapter<CommunityModel> {

    /**
     * This private field hides the mContext inherited from CommonAdapter; the constructor sets it
     * and convert reads it.
     */
    private Context mContext;

    public CommunityListAdapter(Context context, int layoutId, List<CommunityModel> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, CommunityModel model, int position) {
        TextView houseNameTV = (TextView) holder.getView(R.id.house_name);
        houseNameTV.setText(model.getFullName());
        try {
            TextView roomCounTV = (TextView) holder.getView(R.id.room_count);
            roomCounTV.setText(String.format(mContext.getString(R.string.room_count_fmt), model.getRoomCount()));

            TextView rentCountTV = (TextView) holder.getView(R.id.rent_count);
            // A rental count of 0 or less hides the view; a positive count shows it with
            // rent_count_fmt.
            if (model.getRentCount() > 0) {
                rentCountTV.setVisibility(View.VISIBLE);
                rentCountTV.setText(String.format(mContext.getString(R.string.rent_count_fmt), model.getRentCount()));
            } else {
                rentCountTV.setVisibility(View.GONE);
            }

            TextView lastVerifyTV = (TextView) holder.getView(R.id.lastVerifyDate);
            // An empty or null last verification date hides the date line.
            if (TextUtils.isEmpty(model.getLastVerifyDate())) {
                lastVerifyTV.setVisibility(View.GONE);
            } else {
                lastVerifyTV.setVisibility(View.VISIBLE);
                // Inside this branch the date is known to be non-empty, so verDate is always
                // getLastVerifyDate; a null or empty alarm text becomes "".
                String verDate = TextUtils.isEmpty(model.getLastVerifyDate()) ? model.getVerifyAlarm() : model.getLastVerifyDate();
                String verAlarm = TextUtils.isEmpty(model.getVerifyAlarm()) ? "" : model.getVerifyAlarm();
                lastVerifyTV.setText(String.format(mContext.getString(R.string.last_verify_date_fmt), verDate, verAlarm));
            }

            holder.getView(R.id.selectlayout);

            // The style is lower-cased before the comparison, so the model's casing does not
            // matter, but the DataMaps.Color constants are compared as they stand.
            String mStrOpenType = TextUtils.isEmpty(model.getVerifyShowStyle()) ? "" : model.getVerifyShowStyle().toLowerCase();
            int raduis = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics()));
            // Green, red and yellow styles map to their status colors, and anything else,
            // including an empty style, uses the default date-time color. The color is set even
            // when the date line is hidden.
            if (DataMaps.Color.GREEN.equals(mStrOpenType)) {
                lastVerifyTV.setTextColor(mContext.getResources().getColor(R.color.sj_room_status_green));
            } else if (DataMaps.Color.RED.equals(mStrOpenType)) {
                lastVerifyTV.setTextColor(mContext.getResources().getColor(R.color.sj_room_status_red));
            } else if (DataMaps.Color.YELLOW.equals(mStrOpenType)) {
                lastVerifyTV.setTextColor(mContext.getResources().getColor(R.color.sj_room_status_yellow));
            } else {
                lastVerifyTV.setTextColor(mContext.getResources().getColor(R.color.sj_room_date_time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
