/*
 * Binds alarm detail rows: community and house, statistic date, count, a photo, and two operation
 * buttons. An admin flag given at construction decides, through setOptStatusText, which operation
 * layout is visible and whether a status label is written. Buttons carry the position as their
 * plain tag and the image carries it under alarm_item_position. One listener from
 * setOnClickListener can therefore serve every clickable view.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsEntity;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 报警详情列表
 */
public class SjAlarmDetailsListAdapter extends CommonAdapter<SjAlarmDetailsEntity.DataBean.RowsBean> {

    private View.OnClickListener mOnClickListener;

    /**
     * Fixed at construction; convert uses it on every bind to choose which operation layout a row
     * shows.
     */
    private boolean isAdminUser; //是否管理员

    public SjAlarmDetailsListAdapter(Context context, int layoutId, List<SjAlarmDetailsEntity.DataBean.RowsBean> data, boolean isAdminUser) {
        super(context, layoutId, data);
        this.isAdminUser = isAdminUser;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, SjAlarmDetailsEntity.DataBean.RowsBean item, int position) {

        TextView tvHouseName = holder.getView(R.id.house_name);
        TextView tvDateTime = holder.getView(R.id.date_time);
        TextView tvCount = holder.getView(R.id.count);
        TextView tvOptNotCollected = holder.getView(R.id.btn_opt_not_collected);
        TextView tvOptFalseAlarm = holder.getView(R.id.btn_opt_false_alarm);
        ImageView imageView = holder.getView(R.id.btn_image);
        TextView tvCollectedFlag = holder.getView(R.id.tv_collected_flag);
        // The house format takes the community name first, then the house name.
        tvHouseName.setText(String.format(
                tvHouseName.getResources().getString(R.string.sj_alarm_from_house_fmt),
                item.getCommName(),
                item.getHouseName()));
        tvDateTime.setText(String.format(
                tvCount.getResources().getString(R.string.sj_alarm_create_time_fmt),
                item.getStatDate()));

        tvCount.setText(String.format(
                tvCount.getResources().getString(R.string.sj_alarm_count_fmt),
                item.getCount()));

        tvOptNotCollected.setTag(position);
        tvOptFalseAlarm.setTag(position);

        //设置操作描述
        setOptStatusText(tvCollectedFlag, holder.getView(R.id.owner_opt_layout), holder.getView(R.id.police_opt_layout), item.getOptStatus());

        Glide.with(mContext)
                .load(item.getImgPath())
                .error(R.drawable.empty_pic)
                .centerCrop()
                .into(imageView);
        imageView.setClickable(true);
        imageView.setTag(R.id.alarm_item_position, position);

        if (mOnClickListener != null) {
            tvOptNotCollected.setOnClickListener(mOnClickListener);
            tvOptFalseAlarm.setOnClickListener(mOnClickListener);
            imageView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * For admins, shows the police layout and hides and disables the owner layout. It then writes
     * a status label for optStatus 0, -1, 11 or 12, wrapped in sj_alarm_info_opt_status_flag_fmt;
     * any other status clears the label. For non-admins only the layout visibility changes, and
     * textView is left as it was.
     */
    private void setOptStatusText(TextView textView, View ownerOperator, View policeOperator, int optStatus) {

        String optText = "";

        // -1 here means no status matched. It is separate from the optStatus value -1, which is
        // tested on its own.
        int id = -1;
        if (isAdminUser) {
            policeOperator.setVisibility(View.VISIBLE);
            ownerOperator.setVisibility(View.GONE);
            ownerOperator.setEnabled(false);
            ownerOperator.setFocusableInTouchMode(false);
            ownerOperator.setFocusable(false);

            // Example: optStatus 11 picks sj_alarm_collected_now, whose text is then inserted into
            // the flag format.
            if (optStatus == 0) {
                id = R.string.sj_alarm_info_opt_not_collected;
            } else if (-1 == optStatus) {
                id = R.string.sj_alarm_info_opt_false_alarm;
            } else if (11 == optStatus) {
                id = R.string.sj_alarm_collected_now;
            } else if (12 == optStatus) {
                id = R.string.sj_alarm_not_collected_now;
            }

            if (id == -1) {
                textView.setText(optText);
            } else {
                textView.setText(String.format(mContext.getString(
                        R.string.sj_alarm_info_opt_status_flag_fmt),
                        mContext.getString(id)));
            }
        } else {
            ownerOperator.setVisibility(View.VISIBLE);
            policeOperator.setVisibility(View.GONE);
        }
    }
}
