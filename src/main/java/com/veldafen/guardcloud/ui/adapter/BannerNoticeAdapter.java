/*
 * Feeds a list of NoticeDto into a banner carousel, where each page shows only the notice title.
 * onCreateHolder inflates the item layout, and NoticeViewHolder looks up the title view once per
 * holder. onBindView then writes the matching notice's title into that view for each position.
 */
package com.veldafen.guardcloud.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.bean.dto.NoticeDto;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.res.IdRes;
import app.res.LayoutRes;

public class BannerNoticeAdapter extends BannerAdapter<NoticeDto, BannerNoticeAdapter.NoticeViewHolder> {

    public BannerNoticeAdapter(List<NoticeDto> dataList) {
        super(dataList);
    }

    @Override
    public NoticeViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler attaches the item view itself; passing parent
        // still supplies its layout params.
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_banner_notice, parent, false));
    }

    @Override
    public void onBindView(NoticeViewHolder holder, NoticeDto data, int position, int size) {
        // Only the title is used; the other NoticeDto fields and the position and size arguments
        // are ignored.
        NoticeViewHolder.getTitleView(holder).setText(data.getTitle());

    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once, in the constructor, so binding a reused holder does no
            // extra lookup.
            titleView = itemView.findViewById(IdRes.tv_notice_title);
        }

        /**
         * Static accessor that returns the same view as the public titleView field.
         */
        public static TextView getTitleView(NoticeViewHolder holder) {
            return holder.titleView;
        }
    }
}
