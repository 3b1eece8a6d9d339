/*
 * Binds account alarm records into rows: account, creation time, alarm type text, source house and
 * room, renter name, phone and photo, plus two action buttons. The alarm type code picks both the
 * type description and the deal button's label. The buttons get their position through
 * setTag(position), while the image uses the keyed tag alarm_item_position. That lets one listener
 * installed with setOnClickListener handle all three views and recover the row index.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsAccountEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.StringUtils;

import java.util.List;

/**
 * 账户操作记录列表
 */
public class SjAlarmAccountDetailsListAdapter extends CommonAdapter<SjAlarmDetailsAccountEntity.Data.Rows> {

    /**
     * Shared listener for the deal, false-alarm and image views of every row. If it is null at
     * bind time, none of them get a listener from this adapter.
     */
    private View.OnClickListener mOnClickListener;

    public SjAlarmAccountDetailsListAdapter(Context context, int layoutId, List<SjAlarmDetailsAccountEntity.Data.Rows> data) {
        super(context, layoutId, data);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, SjAlarmDetailsAccountEntity.Data.Rows item, int position) {

        TextView tvAccount = holder.getView(R.id.account);
        TextView tvHouseName = holder.getView(R.id.house_name);
        TextView tvDateTime = holder.getView(R.id.date_time);
        TextView tvRentName = holder.getView(R.id.rent_name);
        TextView tvRentPhone = holder.getView(R.id.rent_telphone);
        TextView tvAlarmType = holder.getView(R.id.alarm_type);

        ImageView imageView = holder.getView(R.id.btn_image);
        TextView tvOptDeal = holder.getView(R.id.btn_opt_deal);
        TextView tvOptFalseAlarm = holder.getView(R.id.btn_opt_false_alarm);

        // Stays empty for alarm types other than 0 and 1, so the type line then shows the format
        // with an empty value.
        String alarmTypeDetails = "";  //报警详情类型
        /**
         * 0=退房未处理,1=入住未采集
         */
        String optInfo = "";  //操作信息
        if (0 == item.getAlarmType()) {
            alarmTypeDetails = mContext.getString(R.string.alarm_type_checkout_not_deal);
            optInfo = mContext.getString(R.string.alarm_opt_sure_delete_rent);
        } else if (1 == item.getAlarmType()) {
            alarmTypeDetails = mContext.getString(R.string.alarm_type_checkin_not_collection);
            optInfo = mContext.getString(R.string.alarm_opt_sure_call_later);
        }

        // For other types the label is left as is: the layout's text, or on a reused row the label
        // last set on it.
        if (!TextUtils.isEmpty(optInfo)) {
            tvOptDeal.setText(optInfo);
        }
        tvAlarmType.setText(String.format(mContext.getString(R.string.sj_alarm_type_fmt), alarmTypeDetails));
        tvAccount.setText(String.format(
                mContext.getResources().getString(R.string.sj_alarm_account_fmt),
                StringUtils.getNoneNullString(item.getAccount())));
        tvDateTime.setText(String.format(
                mContext.getResources().getString(R.string.sj_alarm_create_time_fmt),
                StringUtils.getNoneNullString(item.getCrtTime())));
        // House, renter and photo are set only when the relation is present; otherwise these views
        // are cleared so a recycled row shows nothing stale.
        if (item.getSjRentRelaVo() != null) {

            tvHouseName.setText(String.format(
                    mContext.getResources().getString(R.string.sj_alarm_from_house_fmt),
                    StringUtils.getNoneNullString(item.getSjRentRelaVo().getHousename()),
                    StringUtils.getNoneNullString(item.getSjRentRelaVo().getRoomname())));

            // A relation may lack a renter. In that case house and room still show, but name and
            // phone are cleared and the placeholder picture is loaded.
            if (item.getSjRentRelaVo().getRentUser() != null) {
                tvRentName.setText(String.format(
                        mContext.getResources().getString(R.string.sj_alarm_rent_name_fmt),
                        StringUtils.getNoneNullString(item.getSjRentRelaVo().getRentUser().getName())));
                tvRentPhone.setText(String.format(
                        mContext.getResources().getString(R.string.sj_alarm_rent_telphone_fmt),
                        StringUtils.getNoneNullString(item.getSjRentRelaVo().getRentUser().getTelPhone())));
                // A failed load falls back to empty_pic; the loaded image is center-cropped.
                Glide.with(mContext)
                        .load(item.getSjRentRelaVo().getRentUser().getImgpath())
                        .error(R.drawable.empty_pic)
                        .centerCrop()
                        .into(imageView);
            } else {
                tvRentName.setText("");
                tvRentPhone.setText("");
                Glide.with(mContext).load(R.drawable.empty_pic).into(imageView);
            }
        } else {
            tvHouseName.setText("");
            tvRentName.setText("");
            tvRentPhone.setText("");
            Glide.with(mContext).load(R.drawable.empty_pic).into(imageView);
        }

        // Both buttons carry the plain position tag, while the image uses the keyed
        // alarm_item_position tag. The listener reads whichever tag matches the clicked view.
        tvOptDeal.setTag(position);
        tvOptFalseAlarm.setTag(position);

        // Listeners, the image's clickability and its position tag are applied only when a
        // listener is set. Without one, the image gets no position tag from this adapter.
        if (mOnClickListener != null) {
            tvOptDeal.setOnClickListener(mOnClickListener);
            tvOptFalseAlarm.setOnClickListener(mOnClickListener);
            imageView.setOnClickListener(mOnClickListener);
            imageView.setClickable(true);
            imageView.setTag(R.id.alarm_item_position, position);
        }
    }
}
