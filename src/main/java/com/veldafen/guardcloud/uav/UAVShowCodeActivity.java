/*
 * Shows a flight code image loaded from the file path in the launching Intent. When a JSON list of
 * check records is also passed, it parses the list with Gson into UAVTakeOffLogBean items and
 * shows them in a list view that cannot be pulled to refresh or load more. start() puts the two
 * extras that initView() reads back. On resume, the activity can re-run a chain that requests
 * storage permission first and then camera permission.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UAVTakeOffLogBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 备注：显示飞行平安码及核查记录
 */
public class UAVShowCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_show_code);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The re-check runs only when the inherited isNeedCheckAgain flag is set. A true return
        // from requestIO() is handled as an immediate grant by calling the callback directly.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText("飞行平安码");
        ((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);

        ImageView ivCode = (ImageView) findViewById(R.id.iv_code);
        // A missing extra gives a null path, which is handed to the loader unchanged. The Object
        // cast picks the generic load overload.
        String filePath = getIntent().getStringExtra("filePath");
        ImageLoader.with(this)
                .load((Object) filePath)
                .into(ivCode);

        // 核查记录
        String json = getIntent().getStringExtra("json");
        // The title and the list are set up only for a non-empty string. Otherwise check_title
        // keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(json)) {
            findViewById(R.id.check_title).setVisibility(View.VISIBLE);
            // 得到集合类型

            Type type = new TypeToken<List<UAVTakeOffLogBean>>() {
            }.getType();
            List<UAVTakeOffLogBean> mList = new Gson().fromJson(json, type);
            TakeOffLogAdapter adapter = new TakeOffLogAdapter(this, mList, R.layout.layout_uav_take_off_log);

            XListView xListView = (XListView) findViewById(R.id.xlistview);
            // Both pull gestures are turned off, so the list only shows the records it was given.
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(false);
            xListView.setAdapter(adapter);
            // This runs after setAdapter so the height calculation sees the adapter's rows.
            CommonUtils.setListViewHeight(xListView);
        }
    }

    @Override
    protected void requestIOCallback(boolean isGrant) {
        super.requestIOCallback(isGrant);
        // If storage is denied, the refusal dialog is shown. If it is granted, the chain moves on
        // to the camera, where a true return from requestCamera() is likewise handled as an
        // immediate grant.
        if (!isGrant) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        } else {
            // 存储权限已授予，继续申请相机权限
            if (requestCamera()) {
                requestCameraCallback(true);
            }
        }
    }

    /**
     * 备注：XListView的adapter
     */
    public class TakeOffLogAdapter extends BaseListAdapter<UAVTakeOffLogBean> {

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, UAVTakeOffLogBean mItem) {
            bindView(position, holder, parent, mItem);
        }

        public TakeOffLogAdapter(Context context, List<UAVTakeOffLogBean> mList, int layoutRes) {
            super(context, mList, layoutRes);
        }

        /**
         * Each of the three text views gets a fixed label followed by the bean's value, so one row
         * shows the checker's name, the checker's unit and the check time.
         */
        public void bindView(int position, ViewHolder holder, ViewGroup parent, UAVTakeOffLogBean uavTakeOffLogBean) {
            TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
            TextView tvOrgName = (TextView) holder.getView(R.id.tv_org_name);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);

            tvUserName.setText("核查人：".concat(uavTakeOffLogBean.getUserName()));
            tvOrgName.setText("核查人单位：".concat(uavTakeOffLogBean.getOrgName()));
            tvTime.setText("核查时间：".concat(uavTakeOffLogBean.getCreatedTime()));
        }
    }

    /**
     * Both extras are always put, even when null, and initView() tolerates an empty json string.
     */
    public static void start(Context context, String filePath, String json) {
        Intent intent = new Intent(context, UAVShowCodeActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }
}
