/*
 * Binds unlock record models into list rows: name, address, unlock time, and an in/out label whose
 * text and color follow the record's direction. The hosting screen installs one shared click
 * listener through setDetailClickListener. Each row's details view carries its position as a tag,
 * so that listener can tell which record was tapped.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.UnlockRecordModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class UnlockRecordListAdapter extends CommonAdapter<UnlockRecordModel> {

    /**
     * Shared by every row. convert attaches whatever value this field holds at bind time, so set
     * it before rows are bound; a null here leaves the details view with no listener.
     */
    private View.OnClickListener mDetailClickListener;

    public UnlockRecordListAdapter(Context context, int layoutId, List<UnlockRecordModel> data) {
        super(context, layoutId, data);
    }

    public void setDetailClickListener(View.OnClickListener clickListener) {
        mDetailClickListener = clickListener;
    }

    @Override
    protected void convert(ViewHolder holder, UnlockRecordModel model, int position) {

        TextView cardNoTv = holder.getView(R.id.card_name);
        TextView addrTv = holder.getView(R.id.address);
        TextView timeTv = holder.getView(R.id.unlock_time);
        TextView detailsTv = holder.getView(R.id.action_details);
        TextView enterFlagTv = holder.getView(R.id.enterFlag);


        cardNoTv.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
        addrTv.setText(TextUtils.isEmpty(model.getAddress()) ? "" : model.getAddress());

        // Every "T" in the value is replaced with a space, so a timestamp of the form dateTtime
        // shows as date time.
        timeTv.setText(TextUtils.isEmpty(model.getUnlockTime()) ? "" :
                model.getUnlockTime().replaceAll("T", " "));
        if (model.isEnterFlag()) {
            enterFlagTv.setText(R.string.enter_in_unlock);
            enterFlagTv.setTextColor(mContext.getResources().getColor(R.color.taltatec_fpm_red_light));
        } else {
            enterFlagTv.setText(R.string.enter_out_unlock);
            enterFlagTv.setTextColor(mContext.getResources().getColor(R.color.taltatec_fpm_colorPrimary));
        }


        // The position tag lets the shared listener find the record via getTag(). It is reset on
        // every bind, so a reused row always points at its current position.
        detailsTv.setTag(position);
        detailsTv.setOnClickListener(mDetailClickListener);

    }
}
