/*
 * Fills each alarm row with its community and house, date, count and a Glide-loaded picture. It
 * shows either the admin option layout or the owner option layout, chosen by the isAdminUser flag
 * fixed at construction. The two option buttons and the picture carry the row position as a tag,
 * so one shared click listener can tell which row was tapped.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v1.GetAlarmDetailsEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

public class AlarmDetailsListAdapter extends CommonAdapter<GetAlarmDetailsEntity.DataBean.RowsBean> {

    /**
     * Fixed at construction; it decides which option layout every row shows.
     */
    private boolean isAdminUser;
    /**
     * One listener shared by the buttons and the picture of every row; it tells rows apart through
     * the position tags.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public AlarmDetailsListAdapter(Context context, int layoutId, List<GetAlarmDetailsEntity.DataBean.RowsBean> datas, boolean isAdminUser) {
        super(context, layoutId, datas);
        this.isAdminUser = isAdminUser;
    }

    @Override
    protected void convert(ViewHolder holder, GetAlarmDetailsEntity.DataBean.RowsBean model, int position) {
        TextView houseNameTv = (TextView) holder.getView(R.id.house_name);
        TextView datetimeTv = (TextView) holder.getView(R.id.date_time);
        TextView countTv = (TextView) holder.getView(R.id.count);

        TextView notColledBtn = (TextView) holder.getView(R.id.btn_opt_not_collected);
        TextView falseBtn = (TextView) holder.getView(R.id.btn_opt_false_alarm);

        ImageView imageView = (ImageView) holder.getView(R.id.btn_image);
        TextView tvCollectedFlag = (TextView) holder.getView(R.id.tv_collected_flag);

        houseNameTv.setText(String.format(houseNameTv.getResources().getString(R.string.sj_alarm_from_house_fmt), model.getCommName(), model.getHouseName()));
        datetimeTv.setText(String.format(countTv.getResources().getString(R.string.sj_alarm_create_time_fmt), model.getStatDate()));
        countTv.setText(String.format(countTv.getResources().getString(R.string.sj_alarm_count_fmt), model.getCount()));

        // Plain tags hold the position for the two buttons; the image uses the keyed tag
        // alarm_item_position instead.
        notColledBtn.setTag(position);
        falseBtn.setTag(position);

        // Passes both option layouts and the status so the helper can show one layout and set the
        // status text.
        setOptStatusText(tvCollectedFlag, holder.getView(R.id.owner_opt_layout), holder.getView(R.id.police_opt_layout), model.getOptStatus());

        // An empty_pic placeholder appears if the image fails to load; centerCrop fills the view.
        Glide.with(mContext).load(model.getImgPath()).error(R.drawable.empty_pic).centerCrop().into(imageView);
        imageView.setClickable(true);
        imageView.setTag(R.id.alarm_item_position, position);

        // Listeners are attached only if one was set before this row was bound.
        if (mOnClickListener != null) {
            notColledBtn.setOnClickListener(mOnClickListener);
            falseBtn.setOnClickListener(mOnClickListener);
            imageView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * For admins, the police layout is shown and the owner layout is hidden and made unfocusable.
     * The status text is set as follows: 11 gives the collected text, 12 or 1 gives the
     * not-collected text, and any other value clears it. For other users, only the visibility of
     * the two layouts changes and tv keeps its current text.
     */
    private void setOptStatusText(TextView tv, View ownerLayout, View policeLayout, int optStatus) {
        if (isAdminUser) {
            policeLayout.setVisibility(View.VISIBLE);
            ownerLayout.setVisibility(View.GONE);
            ownerLayout.setEnabled(false);
            ownerLayout.setFocusableInTouchMode(false);
            ownerLayout.setFocusable(false);
            if (11 == optStatus) {
                tv.setText(mContext.getString(R.string.sj_alarm_info_opt_collected));
            } else if (12 == optStatus || 1 == optStatus) {
                tv.setText(mContext.getString(R.string.sj_alarm_info_opt_not_collected));
            } else {
                tv.setText("");
            }
        } else {
            ownerLayout.setVisibility(View.VISIBLE);
            policeLayout.setVisibility(View.GONE);
        }
    }

}
