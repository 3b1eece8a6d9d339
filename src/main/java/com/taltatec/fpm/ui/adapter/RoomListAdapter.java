/*
 * Draws a room tile: the formatted room name, a network-user badge when the room has effective
 * accounts, a verify date or alarm text, and a 3dp border whose colour comes from the room's
 * verify style. Rooms whose id and name are both empty become invisible placeholders that still
 * take up space. Errors in the badge and verify steps are swallowed, so the name is still shown.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class RoomListAdapter extends CommonAdapter<RoomModel> {
    public RoomListAdapter(Context context, int layoutResId, List<RoomModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, RoomModel roomModel, int position) {
        TextView roomName = holder.getView(R.id.room_name);
        roomName.setText(String.format(mContext.getString(R.string.room_name_fmt), roomModel.getName()));
        try {
            ImageView iv = holder.getView(R.id.icon_netUserSign);
            // The badge shows when the effective account count is above zero; a missing view or an
            // exception leaves it unchanged.
            if (null != iv)
                iv.setVisibility(roomModel.getEffAccountCountOfRoom() > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception ee) {
        }
        // INVISIBLE instead of GONE keeps the placeholder's space in the layout.
        if (TextUtils.isEmpty(roomModel.getId()) && TextUtils.isEmpty(roomModel.getName())) {
            holder.getConvertView().setVisibility(View.INVISIBLE);
        } else
            holder.getConvertView().setVisibility(View.VISIBLE);
        try {
            TextView tv = holder.getView(R.id.room_update_date);
            // The last verify date takes priority over the alarm text. With neither, the view
            // becomes INVISIBLE and keeps its space.
            if (!TextUtils.isEmpty(roomModel.getLastVerifyDate())
                    || !TextUtils.isEmpty(roomModel.getVerifyAlarm())) {
                if (!TextUtils.isEmpty(roomModel.getLastVerifyDate())) {
                    tv.setVisibility(View.VISIBLE);
                    // Only the first 10 characters are shown. A shorter value makes substring
                    // throw, the empty catch swallows it, and the border step below is skipped.
                    tv.setText(roomModel.getLastVerifyDate().substring(0, 10));
                } else if (!TextUtils.isEmpty(roomModel.getVerifyAlarm())) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(roomModel.getVerifyAlarm());
                }
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
            // mutate() gives this tile's background its own drawable state, so setting the stroke
            // does not recolour other tiles that share the same resource.
            GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.selectlayout).getBackground().mutate();
            // The style is lower-cased before it is compared with the DataMaps.Color constants. A
            // null or empty style matches none of them and falls through to gray.
            String res = TextUtils.isEmpty(roomModel.getVerifyShowStyle()) ? "" : roomModel
                    .getVerifyShowStyle().toLowerCase();
            // 3dp is converted to pixels and rounded; on a screen with density 2.0 this gives 6px.
            int outWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics()));
            if (DataMaps.Color.GREEN.equals(res))
                drawable.setStroke(outWidth, mContext.getResources().getColor(R.color.sj_room_status_green));
            else if (DataMaps.Color.RED.equals(res))
                drawable.setStroke(outWidth, mContext.getResources().getColor(R.color.sj_room_status_red));
            else if (DataMaps.Color.YELLOW.equals(res))
                drawable.setStroke(outWidth, mContext.getResources().getColor(R.color.sj_room_status_yellow));
            else {
                drawable.setStroke(outWidth, mContext.getResources().getColor(R.color.sj_room_status_gray));
            }

        } catch (Exception ee) {

        }
    }
}
