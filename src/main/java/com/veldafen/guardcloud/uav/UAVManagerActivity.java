/*
 * Shows the drone-management menu as a list of icon-and-title rows and sends each tap to the
 * matching screen. loadMenu builds the rows from WantCollectBean entries, leaving out the
 * volunteer and scan rows depending on the user's attach record, and hands them to MenuAdapter.
 * The adapter's click handler dispatches on each entry's type code. Two screens are started for a
 * result: joining as a volunteer, which rebuilds the menu on success, and the QR scanner, whose
 * text is opened as a web page when it is a URL.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.zxing.activity.CaptureActivity;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class UAVManagerActivity extends BaseActivity {

    private static final String TAG = "UAVManagerActivity";

    /**
     * Pull-to-refresh and load-more are both switched off in initView, so the list shows only the
     * rows set by loadMenu.
     */
    XListView listView;

    /**
     * Type codes stored in each WantCollectBean and compared in handleItemClick; each entry needs
     * a distinct code for its tap to reach the right screen.
     */
    private static final int TYPE_REGISTER = 0;

    private static final int TYPE_TAKE_OFF_REPORT = 1;

    private static final int TYPE_MY_UAV = 2;

    private static final int TYPE_CERTIFICATE = 3;

    private static final int TYPE_CODE = 4;

    private static final int TYPE_VOLUNTEER = 5;

    private static final int TYPE_ADVICE = 6;

    private static final int TYPE_SCAN = 7;

    private static final int TYPE_DOCUMENT = 8;

    /**
     * An OK result for this request code makes onActivityResult call loadMenu again.
     */
    private static final int REQUEST_CODE_JOIN_VOLUNTEER = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.want_collect);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.uav_manger));
        listView = findViewById(R.id.xlistview);

        View enter = findViewById(R.id.enter_btn);
        enter.setVisibility(View.GONE);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        LinearLayout toaskInclude = findViewById(R.id.toask_include);
        TextView status = toaskInclude.findViewById(R.id.task_exec_status);
        status.setText("厦门市民用无人驾驶航空器公共安全管理办法");
        status.setOnClickListener(v -> openPolicy(v));
        View close = toaskInclude.findViewById(R.id.close);
        close.setVisibility(View.GONE);
        // The include is hidden as a whole, so the policy title and its click handler take effect
        // only if the include is made visible again.
        toaskInclude.setVisibility(View.GONE);
        loadMenu();
    }

    private void openPolicy(View v) {
        WebActivity.createIntent(this, "http://www.xm.gov.cn/zwgk/flfg/zfgz/202001/t20200113_2415910.htm?from=timeline&isappinstalled=0", "厦门市民用无人驾驶航空器公共安全管理办法");
    }

    /**
     * Builds the rows in display order and sets a new adapter on each call, so a second call fully
     * replaces the list. Example: with isVolunteer 0 and type 0 all eight rows show; with
     * isVolunteer 1 and type 1 the volunteer and scan rows drop out, leaving six.
     */
    private void loadMenu() {
        List<WantCollectBean> data = new ArrayList<>();
        WantCollectBean myUAV = new WantCollectBean(TYPE_MY_UAV, R.string.uav_my_uav, R.drawable.uav_icon_uav);
        WantCollectBean UAVCertification = new WantCollectBean(TYPE_CERTIFICATE, R.string.uav_my_uav_certificate, R.drawable.uav_icon_certificate);
        WantCollectBean UAVReportTakeoff = new WantCollectBean(TYPE_TAKE_OFF_REPORT, R.string.uav_take_off_report, R.drawable.uav_icon_report_take_off);
        WantCollectBean code = new WantCollectBean(TYPE_CODE, R.string.uav_code, R.drawable.uav_icon_code);
        WantCollectBean volunteer = new WantCollectBean(TYPE_VOLUNTEER, R.string.uav_volunteer, R.drawable.uav_icon_volunteer);
        WantCollectBean document = new WantCollectBean(TYPE_DOCUMENT, R.string.uav_document, R.drawable.uav_icon_document);
        WantCollectBean advice = new WantCollectBean(TYPE_ADVICE, R.string.uav_advice, R.drawable.uav_icon_advice);
        WantCollectBean scan = new WantCollectBean(TYPE_SCAN, R.string.uav_scan, R.drawable.uav_icon_scan);
        data.add(myUAV);
        data.add(UAVCertification);
        data.add(UAVReportTakeoff);
        data.add(code);
        // When the attach record is null, both conditional rows are left out, since each check
        // needs a non-null record.
        AttachUserResult attachUserResult = NetworkUtils.getUserAttach(this);
        if (attachUserResult != null && attachUserResult.getIsVolunteer() != 1) {
            data.add(volunteer);
        }
        data.add(document);
        data.add(advice);
        if (attachUserResult != null && attachUserResult.getType() == 0) {
            data.add(scan);
        }
        MenuAdapter mAdapter = new MenuAdapter(this, data, R.layout.collect_main_listitem);
        listView.setAdapter(mAdapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UAVManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Inner class, so it can start activities and call requestCamera and startActivityForResult on
     * the enclosing screen.
     */
    private final class MenuAdapter extends BaseListAdapter {

        Context context;


        public MenuAdapter(Context context, List<WantCollectBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
            this.context = context;
        }

        /**
         * The base adapter passes items as Object; loadMenu fills the list only with
         * WantCollectBean, so the cast holds.
         */
        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            bindItem(position, viewHolder, parent, (WantCollectBean) item);
        }

        public void bindItem(int position, ViewHolder viewHolder, ViewGroup parent, final WantCollectBean item) {

            TextView tvTitle = (TextView) viewHolder.getView(R.id.title);
            ImageView img = (ImageView) viewHolder.getView(R.id.img);
            tvTitle.setText(item.getTitleId());
            img.setBackgroundResource(item.getPicId());
            RelativeLayout outsider = (RelativeLayout) viewHolder.getView(R.id.item);
            // The listener is set again on every bind, so a recycled row always opens the item it
            // currently shows.
            outsider.setOnClickListener(v -> handleItemClick(item, v));
        }

        /**
         * A type with no matching branch does nothing. The take-off report and my-drone rows open
         * the same screen and differ only in the boolean flag.
         */
        private void handleItemClick(WantCollectBean item, View view) {
            if (item.getType() == TYPE_REGISTER) {
                UAVRegisterActivity.launch(UAVManagerActivity.this);
            } else if (item.getType() == TYPE_TAKE_OFF_REPORT) {
                MyUAVActivity.launch(UAVManagerActivity.this, true);
            } else if (item.getType() == TYPE_MY_UAV) {
                MyUAVActivity.launch(UAVManagerActivity.this, false);
            } else if (item.getType() == TYPE_CODE) {
                UAVCodeListActivity.start(UAVManagerActivity.this);
            } else if (item.getType() == TYPE_VOLUNTEER) {
                // Started with REQUEST_CODE_JOIN_VOLUNTEER so that a successful join rebuilds the
                // menu.
                UAVJoinVolunteerActivity.start(UAVManagerActivity.this, false, REQUEST_CODE_JOIN_VOLUNTEER);
            } else if (item.getType() == TYPE_ADVICE) {
                UAVFeedbackRecordActivity.start(UAVManagerActivity.this);
            } else if (item.getType() == TYPE_CERTIFICATE) {
                MyUAVCertificateListActivity.launch(UAVManagerActivity.this);
            } else if (item.getType() == TYPE_SCAN) {
                // The scanner opens only when requestCamera returns true; otherwise the tap has no
                // further effect here.
                boolean result = requestCamera();
                if (result) {
                    Intent intent = new Intent(UAVManagerActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            } else if (item.getType() == TYPE_DOCUMENT) {
                UAVDocumentActivity.start(UAVManagerActivity.this);
            }
        }
    }

    private static final int REQUEST_CODE_SCAN = 272;

    /**
     * Any result other than OK is dropped for both request codes, so a cancelled scan or volunteer
     * flow changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_JOIN_VOLUNTEER) {
            loadMenu();;
        } else if (requestCode == REQUEST_CODE_SCAN) {
            // The scanner returns its text under the "result" extra. Only text that
            // CommonUtils.isUrl accepts is opened in WebActivity; anything else gets an error
            // toast.
            String str = data.getStringExtra("result");
            if (CommonUtils.isUrl(str)) {
                WebActivity.createIntent(UAVManagerActivity.this, str, false);
            } else {
                showToast("无效二维码");
            }
        }
    }
}
