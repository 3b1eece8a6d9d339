/*
 * Lists a renter's cards from a v2 rent-details response, filling format strings with the card
 * number, MAC, medium and type names, and the end date. The replace, lock and unlock buttons each
 * get the row position as their tag and the listener from setItemActionOnClickListener. That
 * listener is read only while a row is bound, so it should be set before rows are drawn. The
 * replace button is hidden and disabled in every row.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.DateTimeUtils;

import java.util.List;

public class RentCardListAdapter extends CommonAdapter<SjRentDetailsEntity.DataBean.CardListBean> {
    /**
     * One listener serves all three buttons and tells rows apart by the position tag.
     */
    private View.OnClickListener mActionListener;

    public void setItemActionOnClickListener(View.OnClickListener listen) {
        mActionListener = listen;
    }

    public RentCardListAdapter(Context context, int layoutResId, List<SjRentDetailsEntity.DataBean.CardListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, SjRentDetailsEntity.DataBean.CardListBean item, int position) {
        TextView cardNo = holder.getView(R.id.card_no);
        TextView cardMac = holder.getView(R.id.card_mac);
        TextView cardType = holder.getView(R.id.card_type);
        TextView cardValidDate = holder.getView(R.id.card_vaild_date);
        TextView actionReplaceCard = holder.getView(R.id.action_replace_card);
        TextView actionLock = holder.getView(R.id.action_card_status_lock);
        TextView actionUnLock = holder.getView(R.id.action_card_status_unlock);

        // DataMaps turns the raw medium and type codes into display names for the type line.
        DataMaps dataMaps = DataMaps.getInstance();
        cardNo.setText(String.format(mContext.getString(R.string.rent_card_no_fmt), item.getCardno()));
        cardMac.setText(String.format(mContext.getString(R.string.rent_card_mac_fmt), item.getCardmac()));
        cardType.setText(String.format(mContext.getString(R.string.rent_card_type_fmt),
                dataMaps.getCardMedium(item.getCardmedium()),
                dataMaps.getCardTypeName(item.getCardtype())));
        // Only the date part of the end date is shown.
        cardValidDate.setText(String.format(mContext.getString(R.string.rent_card_vailddate_fmt),
                DateTimeUtils.getDatePart( item.getEnddate())));

        actionReplaceCard.setTag(position);
        actionLock.setTag(position);
        actionUnLock.setTag(position);
        actionReplaceCard.setOnClickListener(mActionListener);
        actionLock.setOnClickListener(mActionListener);
        actionUnLock.setOnClickListener(mActionListener);
        //屏蔽换卡
        actionReplaceCard.setVisibility(View.GONE);
        // The replace button keeps the tag and listener set above, but it is both gone and
        // disabled.
        actionReplaceCard.setEnabled(false);

    }
}
