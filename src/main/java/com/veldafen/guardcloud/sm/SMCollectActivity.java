/*
 * Builds the top-level collection menu, whose rows either open another screen in this package or
 * pass an ApiConfig URL to WebActivity.createIntent. The YQ row is always listed, while the other
 * four depend on NetworkUtils.isFeatureEnabled, so the menu shows either one row or five.
 * CollectAdapter binds each row's title and icon and dispatches a tap by the row's type constant.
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
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SMCollectActivity extends BaseActivity {

    /**
     * Row type ids 1 to 5, matched in onItemClick; display order comes from the add order in
     * initView, not from these values.
     */
    private static final int TYPE_QR_CODE = 1;
    private static final int TYPE_FOREIGN = 2;
    private static final int TYPE_UTILITY = 3;
    private static final int TYPE_YQ = 4;
    private static final int TYPE_ADDRESS_VISIT = 5;

    XListView listView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SMCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same want_collect layout as the address-visit menu; it must be set before
        // initView looks up its views.
        setContentView(R.layout.want_collect);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.sm_collect));
        listView = findViewById(R.id.xlistview);
        // The enter button in this layout is not part of this menu, so it is hidden.
        findViewById(R.id.enter_btn).setVisibility(View.GONE);

        // The list is static, so pull-to-refresh and load-more are disabled.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        List<WantCollectBean> beanList = new ArrayList<>();
        // The address-visit row reuses the utility row's icon resource.
        WantCollectBean bean15 = new WantCollectBean(TYPE_ADDRESS_VISIT, R.string.sm_address_visit, R.drawable.jm_traffic_info);
        WantCollectBean bean14 = new WantCollectBean(TYPE_QR_CODE, R.string.sm_qr_code, R.drawable.jm_create_qrcode);
        WantCollectBean bean13 = new WantCollectBean(TYPE_FOREIGN, R.string.sm_foreign, R.drawable.jm_special_industry_check);
        WantCollectBean bean12 = new WantCollectBean(TYPE_UTILITY, R.string.sm_utility, R.drawable.jm_traffic_info);
        WantCollectBean bean11 = new WantCollectBean(TYPE_YQ, R.string.sm_yq, R.drawable.jm_special_industry_check);

        // With the feature check passing, the order is YQ, QR code, foreign, utility, address
        // visit; otherwise only YQ remains.
        beanList.add(bean11);
        // The remaining entries are only offered when the feature check passes
        if (NetworkUtils.isFeatureEnabled(this)) {
            beanList.add(bean14);
            beanList.add(bean13);
            beanList.add(bean12);
            beanList.add(bean15);
        }
        listView.setAdapter(new CollectAdapter(this, beanList, R.layout.collect_main_listitem));
    }


    private final class CollectAdapter extends BaseListAdapter {

        Context context;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup group, Object bean) {
            bindItem(position, holder, group, (WantCollectBean) bean);
        }


        public CollectAdapter(Context context, List<WantCollectBean> data, int listItemLayoutResource) {

            super(context, data, listItemLayoutResource);
            this.context = context;
        }


        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final WantCollectBean bean) {
            TextView title = (TextView) holder.getView(R.id.title);
            ImageView img = (ImageView) holder.getView(R.id.img);

            title.setText(bean.getTitleId());
            img.setBackgroundResource(bean.getPicId());
            RelativeLayout rl = (RelativeLayout) holder.getView(R.id.item);
            // The listener is reset on each bind so a reused row view triggers the action for its
            // current bean.
            rl.setOnClickListener(v -> onItemClick(bean, v));
        }

        /**
         * Foreign and address visit open screens in this package through their launch helpers, the
         * other three hand a URL to WebActivity.createIntent, and an unknown type does nothing.
         */
        private void onItemClick(WantCollectBean bean, View v) {
            if (bean.getType() == TYPE_FOREIGN) {
                SMForeignPersonnelActivity.launch(context);
            } else if (bean.getType() == TYPE_QR_CODE) {
                // Unlike the other web rows, the QR code row passes true rather than an empty
                // string as the third argument.
                WebActivity.createIntent(context, ApiConfig.SM_QR_CODE_URL, true);
            } else if (bean.getType() == TYPE_UTILITY) {
                WebActivity.createIntent(context, ApiConfig.SM_UTILITY_URL, "");
            } else if (bean.getType() == TYPE_YQ) {
                WebActivity.createIntent(context, ApiConfig.SM_YQ_URL, "");
            } else if (bean.getType() == TYPE_ADDRESS_VISIT) {
                SMAddressVisitCollectActivity.launch(context);
            }
        }
    }
}
