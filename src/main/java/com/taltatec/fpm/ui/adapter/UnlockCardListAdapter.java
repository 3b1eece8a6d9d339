package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.f.a.a.a_2;
import com.f.a.a.c_2;
import com.taltatec.fpm.bean.models.v1.IcCardModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * Lists unlock cards; unregister and expiry update share one listener and details has its own.
 */
public class UnlockCardListAdapter extends a_2<IcCardModel> {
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
    protected void convert(c_2 holder, IcCardModel bean, int position) {
        TextView cardName = holder.a(R.id.card_name);
        TextView cardSerial = holder.a(R.id.card_serial);
        TextView cardAddress = holder.a(R.id.card_address);
        TextView unregisterCard = holder.a(R.id.action_unregister_card);
        TextView details = holder.a(R.id.action_details);
        TextView tvActionUpdateExpire = holder.a(R.id.action_update_expire);
        cardName.setText(bean.getName());
        cardSerial.setText(bean.getCardSerial());
        cardAddress.setText(bean.getAddress());
        // The position tag tells the listeners which row was clicked.
        unregisterCard.setTag(position);
        unregisterCard.setOnClickListener(mMoreClickListener);
        tvActionUpdateExpire.setTag(position);
        tvActionUpdateExpire.setOnClickListener(mMoreClickListener);
        details.setTag(position);
        details.setOnClickListener(mDetailClickListener);
    }
}
