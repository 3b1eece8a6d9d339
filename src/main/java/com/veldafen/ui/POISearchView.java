/*
 * A search-result panel that lists PoiInfo results in an XListView and reports a tapped row
 * through OnPoiClickListener. onFinishInflate creates one backing list and hands it to the
 * adapter, and replacePois and clearPois then change that same list in place. Each row's click
 * handler captures its PoiInfo and forwards it to the listener set by setPoiListener.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.veldafen.guardcloud.R;

import java.util.ArrayList;
import java.util.List;

public class POISearchView extends LinearLayout {

    Context context;
    XListView listView;
    EmptyListView emptyView;
    List<PoiInfo> poiList;
    PoiAdapter adapter;
    /**
     * Row clicks call this directly, so setPoiListener must run before any row can be tapped.
     */
    OnPoiClickListener poiClickListener;

    public static final String TAG = "POISearchView";

    public interface OnPoiClickListener {
        void onPoiClick(PoiInfo info);
    }

    public void setPoiListener(OnPoiClickListener listener) {
        poiClickListener = listener;
    }

    public POISearchView(Context context) {
        super(context);
        this.context = context;
    }

    public POISearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh and load-more are both off, so the list shows only what replacePois
        // supplies.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        // The adapter holds this same instance, which is why later methods mutate it rather than
        // reassigning it.
        poiList = new ArrayList<PoiInfo>();
        adapter = new PoiAdapter(context, poiList, R.layout.poi_search_item);
        listView.setAdapter(adapter);
    }

    /**
     * Needs onFinishInflate to have run first, since poiList and adapter are created there;
     * notifyDataSetChanged makes the list redraw with the new contents.
     */
    public void replacePois(List<PoiInfo> list) {
        if(poiList != null){
            poiList.clear();
        }
        poiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void clearPois(){
        if(poiList != null){
            poiList.clear();
        }
    }

    private final class PoiAdapter extends BaseListAdapter {

        /**
         * 上下文环境
         */
        Context context;
        /**
         * 布局文件索引
         */
        int layoutRes;

        public PoiAdapter(Context context, List<PoiInfo> list, int layoutRes) {
            super(context, list, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
        }

        @Override
        public void convert(int positon, ViewHolder holder, ViewGroup parent, Object info) {
            bindItem(positon, holder, parent, (PoiInfo) info);
        }

        /**
         * poi is final so the anonymous listener can capture it; each bind sets a fresh listener,
         * so a recycled row reports its current POI.
         */
        public void bindItem(int position, ViewHolder convertView, ViewGroup parent, PoiInfo bm) {

            final PoiInfo poi = bm;
            LinearLayout item = (LinearLayout) convertView.getView(R.id.item);
            TextView name = (TextView) convertView.getView(android.support.v4.R.id.text);
            TextView address = (TextView) convertView.getView(R.id.address);
            name.setText(bm.name);
            address.setText(bm.address);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    poiClickListener.onPoiClick(poi);
                }
            });
        }
    }
}
