/*
 * Shows one drone's record, fetched from the server by the id that the launching screen put in the
 * intent. Every onResume sends the detail request. afterCrazyWork picks out its reply by request
 * flag, parses the data field into a UAVBean and hands it to showUAV. showUAV fills the labelled
 * rows, the purchase-record state and the list of take-off points. The register button opens
 * UAVSellRegisterActivity with the same id, and the next onResume reloads so that a new record
 * appears.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.UAVBean;
import com.veldafen.bean.UAVTakeOffBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** A drone's details: opened from the list of my drones with the drone's id. */
public class UAVDetailActivity extends BaseActivity {

    /** The drone's registration, its purchase record and its take-off reports, by the drone's id. */
    private static final String UAV_DETAIL_URL = ApiConfig.API_PATH + "uav_detail";

    /**
     * Read once in onCreate from the "id" extra. It is 0 when the extra is absent, and that 0 is
     * still sent to the server.
     */
    private int uavId;

    /**
     * The "id" extra written here is the one onCreate reads back.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, UAVDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_detail);
        uavId = getIntent().getIntExtra("id", 0);
        initView();
    }

    /**
     * Loads the drone on every return, so a purchase record registered from here shows when the
     * user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUAV();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_detail_title);
        // Clicks on the register button go to this activity's onClick, after the base class's own
        // handling.
        findViewById(R.id.tv_uav_sell_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_uav_sell_register) {
            UAVSellRegisterActivity.start(this, uavId);
        }
    }

    /**
     * The RequestManager builds the URL from the id. The reply comes back through afterCrazyWork
     * because this activity is set as the manager's callback just before.
     */
    private void loadUAV() {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", uavId);
        String url = manager.buildUrl(UAV_DETAIL_URL, params);
        // 358：无人机详情请求标识
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setRequestFlag(358)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
        super.afterCrazyWork(result, from, url, requestCode, success);
        // The manager's callback can also carry replies to other requests, so only flag 358, the
        // one set in loadUAV, is handled. A reply that lands after the screen began finishing is
        // dropped.
        if (isFinishing() || requestCode != 358) {
            return;
        }
        // An empty body counts as a failure before success is looked at.
        if (CommonUtils.isEmpty(result)) {
            showToast(R.string.acquire_fail);
            return;
        }
        if (!success) {
            String msg = ApiConfig.getInstance(this).getErrorMessage(result);
            // The server's own error message is shown when one can be read from the body,
            // otherwise the generic failure text.
            showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
            return;
        }
        try {
            // The bean is parsed from the string under "data". If data is JSON null, Gson yields
            // null and showUAV throws inside this try, so it ends in the failure toast, as any
            // malformed body does.
            UAVBean uav = new Gson().fromJson(new JSONObject(result).getString("data"), UAVBean.class);
            showUAV(uav);
        } catch (Exception e) {
            showToast(R.string.acquire_fail);
        }
    }

    /** Each choice of the registration form is shown by the index it sent; one left out (-1) as not filled. */
    private void showUAV(UAVBean uav) {
        // For example, type 1 shows the second entry of uav_detail_types. An index of -1, or one
        // past the array's end, shows not filled instead of throwing.
        setText(R.id.tv_uav_type, R.string.uav_detail_type, choice(R.array.uav_detail_types, uav.getType()));
        setText(R.id.tv_uav_make_method, R.string.uav_detail_make_method, choice(R.array.uav_detail_make_methods, uav.getFinishedWay()));
        setText(R.id.tv_uav_firm, R.string.uav_detail_firm, filled(uav.getFirm()));
        setText(R.id.tv_uav_model, R.string.uav_detail_model, filled(uav.getUavModel()));
        setText(R.id.tv_uav_sn_code, R.string.uav_detail_sn_code, filled(uav.getSnNum()));
        setText(R.id.tv_uav_attribution, R.string.uav_detail_attribution, choice(R.array.uav_detail_attributions, uav.getAffiliationType()));
        setText(R.id.tv_uav_purpose, R.string.uav_detail_purpose, choice(R.array.uav_detail_purposes, uav.getPurpose()));
        setText(R.id.tv_uav_belong, R.string.uav_detail_belong, choice(R.array.uav_detail_belongs, uav.getAffiliation()));
        setText(R.id.tv_uav_mail, R.string.uav_detail_mail, filled(uav.getUavMail()));
        setText(R.id.tv_uav_storage_place, R.string.uav_detail_storage_place, filled(uav.getUavAddr()));
        // A drone's purchase record is registered once; until then the screen offers to register it.
        boolean sold = uav.getUavSalesRecord() != null;
        setText(R.id.tv_uav_sales_record, R.string.uav_detail_sales_record,
                getString(sold ? R.string.uav_detail_sales_registered : R.string.uav_detail_sales_none));
        findViewById(R.id.tv_uav_sell_register).setVisibility(sold ? View.GONE : View.VISIBLE);

        List<UAVTakeOffBean> takeOffs = uav.getUavStartPostionList();
        // A missing list counts as no take-offs, so the count reads 0 and no rows are built.
        int count = takeOffs == null ? 0 : takeOffs.size();
        ((TextView) findViewById(R.id.tv_uav_take_offs)).setText(getString(R.string.uav_detail_take_offs, count));
        LinearLayout takeOffLayout = findViewById(R.id.layout_take_offs);
        // Cleared first because onResume reloads on every return. Without this, each reload would
        // add the rows again.
        takeOffLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView takeOffView = new TextView(this);
            // Both address and height fall back to not filled when empty.
            takeOffView.setText(getString(R.string.uav_detail_take_off, filled(takeOffs.get(i).getAddress()), filled(takeOffs.get(i).getHight())));
            takeOffLayout.addView(takeOffView);
        }
    }

    /**
     * formatId must hold one placeholder, which receives the value.
     */
    private void setText(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value));
    }

    private String choice(int arrayId, int index) {
        String[] names = getResources().getStringArray(arrayId);
        return index >= 0 && index < names.length ? names[index] : getString(R.string.not_filled);
    }

    private String filled(String value) {
        return CommonUtils.isEmpty(value) ? getString(R.string.not_filled) : value;
    }
}
