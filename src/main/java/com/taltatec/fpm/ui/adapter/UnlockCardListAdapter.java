/*
 * Lists IC cards with name, serial and address, and wires three actions per row. Unregister and
 * extend-expiry share the more listener, while the details button uses its own; all three carry
 * the row position as their tag. Listeners are read only while a row is bound, so a listener set
 * later reaches a row only when that row is bound again.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.IcCardModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class UnlockCardListAdapter extends CommonAdapter<IcCardModel> {
    private View.OnClickListener mMoreClickListener;
    private View.OnClickListener mDetailClickListener;

    public void setMoreClickListener(View.OnClickListener mMoreClickListener) {
        this.mMoreClickListener = mMoreClickListener;
    }

    public void setDetailClickListener(View.OnClickListener mDetailClickListener) {
        this.mDetailClickListener = mDetailClickListener;
    }

    public UnlockCardListAdapter(Context context, int layoutResId, List<IcCardModel> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, IcCardModel bean, int position) {
        TextView cardName = holder.getView(R.id.card_name);
        TextView cardSerial = holder.getView(R.id.card_serial);
        TextView cardAddress = holder.getView(R.id.card_address);
        TextView unregisterCard = holder.getView(R.id.action_unregister_card);
        TextView details = holder.getView(R.id.action_details);
        TextView tvActionUpdateExpire = holder.getView(R.id.action_update_expire);
        cardName.setText(bean.getName());
        cardSerial.setText(bean.getCardSerial());
        cardAddress.setText(bean.getAddress());
        // Unregister and extend-expiry share one listener and carry the same position tag, so that
        // listener must tell them apart by the clicked view itself.
        unregisterCard.setTag(position);
        unregisterCard.setOnClickListener(mMoreClickListener);
        tvActionUpdateExpire.setTag(position);
        tvActionUpdateExpire.setOnClickListener(mMoreClickListener);
        // The details button has its own listener, so it needs only the position tag to find the
        // card.
        details.setTag(position);
        details.setOnClickListener(mDetailClickListener);
    }
}
