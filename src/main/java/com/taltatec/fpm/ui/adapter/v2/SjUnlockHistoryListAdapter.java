/*
 * Lists unlock history entries with the cardholder's name, the house name, the unlock date and the
 * equipment remark, and wires a detail action for each row. The shared click listener is optional.
 * Each detail view is tagged with its row position, so the listener can look the entry up.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 开锁历史
 */
public class SjUnlockHistoryListAdapter extends CommonAdapter<SjUnlockHistoryModel> {
    private View.OnClickListener mDetailClickListener;

    public SjUnlockHistoryListAdapter(Context context, int layoutResId, List<SjUnlockHistoryModel> datas) {
        super(context, layoutResId, datas);
    }

    public void setDetailClickListener(View.OnClickListener listener)
    {
        mDetailClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, SjUnlockHistoryModel item, int position) {
        TextView cardName = (TextView) holder.getView(R.id.card_name);
        TextView address = (TextView) holder.getView(R.id.address);
        TextView unlockTime = (TextView) holder.getView(R.id.unlock_time);
        TextView details = (TextView) holder.getView(R.id.action_details);
        TextView enterFlag = (TextView) holder.getView(R.id.enterFlag);
        // Each text falls back to an empty string when its value is null or empty, so a recycled
        // row never keeps text from a previous entry.
        cardName.setText(TextUtils.isEmpty(item.getRentName()) ? "" : item.getRentName());
        address.setText(TextUtils.isEmpty(item.getHouseName()) ? "" : item.getHouseName());
        unlockTime.setText(TextUtils.isEmpty(item.getUnlockDate()) ? "" : item.getUnlockDate());
        enterFlag.setText(TextUtils.isEmpty(item.getEquipRemark()) ? "" : item.getEquipRemark());

        // Tag and listener are applied on every bind, even when the listener is null, so recycled
        // rows always carry the current position and listener. A listener set later takes effect
        // on rows as they are rebound.
        details.setTag(position);
        details.setOnClickListener(mDetailClickListener);
    }

}
