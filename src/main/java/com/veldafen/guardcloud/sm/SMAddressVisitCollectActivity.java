/*
 * Shows a fixed three-row menu for address-visit collection, each row tied to its own ApiConfig
 * URL. initView builds the WantCollectBean rows and hands them to AddressVisitAdapter. The adapter
 * binds each row's title and icon and, on tap, maps the row's type constant to the matching URL
 * passed to WebActivity.createIntent.
 */
package com.veldafen.guardcloud.sm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;

import java.util.ArrayList;
import java.util.List;

public class SMAddressVisitCollectActivity extends BaseActivity {

    /**
     * Type ids stored in each bean and compared in onItemClick; they must stay distinct, since the
     * first matching branch there wins.
     */
    private static final int TYPE_ORGANIZE = 1;
    private static final int TYPE_EVENT = 2;
    private static final int TYPE_PERSONNEL = 3;

    XListView listView;

    /**
     * Starts this screen from any Context; no extras are sent because the menu content is built
     * entirely in initView.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SMAddressVisitCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the list and the enter button by
        // id.
        setContentView(R.layout.want_collect);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.sm_address_visit_collect));
        listView = findViewById(R.id.xlistview);
        findViewById(R.id.enter_btn).setVisibility(View.GONE);

        // The rows are built locally and never fetched, so pull-to-refresh and load-more are
        // switched off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        List<WantCollectBean> beanList = new ArrayList<>();
        WantCollectBean bean14 = new WantCollectBean(TYPE_ORGANIZE, R.string.sm_organize, R.drawable.jm_organize);
        WantCollectBean bean13 = new WantCollectBean(TYPE_EVENT, R.string.sm_event, R.drawable.jm_event);
        WantCollectBean bean12 = new WantCollectBean(TYPE_PERSONNEL, R.string.sm_personnel, R.drawable.jm_personnel);

        // Rows appear in the order they are added (organize, event, personnel), whatever the bean
        // variable numbering suggests.
        beanList.add(bean14);
        beanList.add(bean13);
        beanList.add(bean12);
        listView.setAdapter(new AddressVisitAdapter(this, beanList, R.layout.collect_main_listitem));
    }


    private final class AddressVisitAdapter extends BaseListAdapter {

        /**
         * The activity passed to the constructor, kept so onItemClick can launch from it.
         */
        Context context;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup group, Object bean) {
            bindItem(position, holder, group, (WantCollectBean) bean);
        }


        public AddressVisitAdapter(Context context, List<WantCollectBean> data, int listItemLayoutResource) {

            super(context, data, listItemLayoutResource);
            this.context = context;
        }


        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final WantCollectBean bean) {
            TextView title = (TextView) holder.getView(R.id.title);
            ImageView img = (ImageView) holder.getView(R.id.img);

            title.setText(bean.getTitleId());
            img.setBackgroundResource(bean.getPicId());
            RelativeLayout rl = (RelativeLayout) holder.getView(R.id.item);
            // Setting the listener on every bind replaces any earlier one, so a reused row view
            // always acts on the bean it currently shows.
            rl.setOnClickListener(v -> onItemClick(bean, v));
        }

        /**
         * Chooses the URL by the bean's type; a type other than the three constants does nothing.
         */
        private void onItemClick(WantCollectBean bean, View v) {
            if (bean.getType() == TYPE_ORGANIZE) {
                WebActivity.createIntent(context, ApiConfig.SM_ORGANIZE_URL, "");
            } else if (bean.getType() == TYPE_EVENT) {
                WebActivity.createIntent(context, ApiConfig.SM_EVENT_URL, "");
            } else if (bean.getType() == TYPE_PERSONNEL) {
                WebActivity.createIntent(context, ApiConfig.SM_PERSONNEL_URL, "");
            }
        }
    }
}
