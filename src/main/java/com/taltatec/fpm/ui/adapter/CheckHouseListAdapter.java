/*
 * Shows each house check request: owner name, certificate number, telephone and house name. It
 * also wires the pass and not-pass buttons to one shared listener, with the row position stored in
 * each button's tag.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v2.SjHouseCheckModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class CheckHouseListAdapter extends CommonAdapter<SjHouseCheckModel> {

    /**
     * Both action buttons of every row share this listener; it must read the tag to find the row
     * and the view to tell pass from not-pass.
     */
    private View.OnClickListener mMoreClickListener;

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        mMoreClickListener = moreClickListener;
    }

    public CheckHouseListAdapter(Context context, int layoutId, List<SjHouseCheckModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SjHouseCheckModel model, int position) {
        TextView ownerName = (TextView) holder.getView(R.id.owner_name);
        TextView ownerCert = (TextView) holder.getView(R.id.cert_no);
        TextView ownerTel = (TextView) holder.getView(R.id.telphone);
        TextView housAddress = (TextView) holder.getView(R.id.house_address);
        ownerName.setText(model.getUsername());
        ownerCert.setText(model.getCertNo());
        ownerTel.setText(model.getTelPhone());
        housAddress.setText(model.getName());

        TextView passBtn = (TextView) holder.getView(R.id.action_check_pass);
        TextView noPassBtn = (TextView) holder.getView(R.id.action_check_not_pass);
        // The listener is set even when it is null, so rows bound before setMoreClickListener have
        // no click handler.
        passBtn.setTag(position);
        passBtn.setOnClickListener(mMoreClickListener);
        noPassBtn.setTag(position);
        noPassBtn.setOnClickListener(mMoreClickListener);
    }

}
