/*
 * Shows one blacklist entry per row: name, id card, address, message time and title. Each value
 * goes through toNotNull, so missing fields appear as empty text.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.entity.v1.BlackListModel;
import com.taltatec.fpm.core.R;

import java.util.List;

/**
 * 黑名单列表
 */
public class BlackListAdapter extends CommonAdapter<BlackListModel> {

    public BlackListAdapter(Context context, int layoutId, List<BlackListModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BlackListModel model, int position) {
        TextView nameTv = (TextView) holder.getView(R.id.name);
        TextView idcardTv = (TextView) holder.getView(R.id.id_card);
        TextView addressTv = (TextView) holder.getView(R.id.address);
        TextView msgTimeTv = (TextView) holder.getView(R.id.msg_time);
        TextView msgTitleTv = (TextView) holder.getView(R.id.msg_title);
        nameTv.setText(toNotNull(model.getName()));
        idcardTv.setText(toNotNull(model.getIdCard()));
        addressTv.setText(toNotNull(model.getFullAddress()));
        // replaceAll treats "T" as a regex matching that letter, so every T becomes a space.
        // Example: "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
        msgTimeTv.setText(toNotNull(model.getMsgTime()).replaceAll("T", " "));
        msgTitleTv.setText(toNotNull(model.getMsgTitle()));
    }

    /**
     * Turns null into an empty string so that the replaceAll call above cannot be made on null.
     */
    private String toNotNull(String str) {
        return str == null ? "" : str;
    }

}
