/*
 * Lets the user change the police station tied to their registration: they pick an area, then a
 * station within it, confirm, and the choice is sent to the server. Clicks queue loads through the
 * inherited startLoad. loadData fetches constants, stations or the modify call according to the
 * map's "type" key (140, 158 or 235), and refreshView consumes the stored lookupResult or
 * modifyResult for the same type. Area and station lists are cached in fields after the first
 * fetch, so later picks reopen dialogs without reloading. A station can be chosen only after an
 * area, because stations are filtered by areaCode. On success the stored attached-user record is
 * updated, a local broadcast is sent and the activity returns RESULT_OK with both names.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PoliceBean;
import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改注册地派出所
 *
 */
public class ModifyPoliceStation extends BaseActivity {

    /**
     * Shows the chosen area name; its text is written only from the area dialog.
     */
    private TextView areaView;
    /**
     * Shows the chosen station name, or the choose prompt again after the area changes.
     */
    private TextView policeView;
    /**
     * Holds the latest area or station lookup and is shared by types 140 and 158. loadData adds
     * the requesting view id under "viewid" so refreshView can tell which picker asked; only the
     * "state", "result" and "viewid" keys are read.
     */
    private Map<String, Object> lookupResult;
    /**
     * Holds the modify response; null makes refreshView report failure, and a false "state" may
     * carry an ErrorResult under "result".
     */
    private Map<String, Object> modifyResult;
    /**
     * Read from the "isQFFZ" extra that start() puts; it only chooses which tip text is shown.
     */
    private boolean fromQffz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_police_station);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.modify_police_station));

        // Defaults to false when the screen is opened without the extra.
        fromQffz = getIntent().getBooleanExtra("isQFFZ", false);
        TextView newsTv = (TextView) findViewById(R.id.task_exec_status);
        newsTv.setText(getString(R.string.txt_illegal_report_tip));
        findViewById(R.id.close).setVisibility(View.GONE);
        // Replaces the generic tip set just above with the one matching how the screen was opened.
        if (fromQffz) {
            newsTv.setText(R.string.modify_police_station_by_qffz);
        } else {
            newsTv.setText(R.string.modify_police_station_by_qfsh);
        }
        areaView = (TextView) findViewById(R.id.szdq);
        policeView = (TextView) findViewById(R.id.zcdpcs_input);
        // All three clickable views route to onClick below, which dispatches on the view id.
        findViewById(R.id.szdq_layout).setOnClickListener(this);
        findViewById(R.id.zcdpcs_layout).setOnClickListener(this);
        findViewById(R.id.btn_modify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.szdq_layout://所在地区
                // Areas are fetched once; later clicks reuse the cached list instead of loading
                // again.
                if (areaList != null) {
                    showAreaPicker(this, areaList, R.id.szdq_layout);
                } else {
                    loadAreas("area_code", v.getId());
                }
                break;
            case R.id.zcdpcs_layout://注册地派出所
                showPolicePicker();
                break;
            case R.id.btn_modify:
                // Both codes must be set before confirming; choosing a new area blanks policeCode,
                // so a station must be picked again afterwards.
                if (CommonUtils.isEmpty(areaCode)) {
                    showToast(R.string.please_choose_szdq);
                    return;
                }
                if (CommonUtils.isEmpty(policeCode)) {
                    showToast(R.string.please_choose_zcdpcs);
                    return;
                }
                confirmModify();
                break;

        }
    }

    /**
     * Queues a constants lookup: type 140 tells loadData to fetch the constants group named by
     * key, and viewid travels through the result so refreshView knows which picker to open.
     */
    private void loadAreas(String key, int viewId) {
        Map<String, Object> areaMap = new HashMap<String, Object>();
        areaMap.put("type", 140);
        areaMap.put("constants", key);
        areaMap.put("viewid", viewId);
        startLoad(areaMap, true);
    }

    /**
     * Queues the station lookup (type 158); key is stored but loadData does not read it and
     * fetches all stations, which showPoliceDialog later narrows by areaCode.
     */
    private void loadPolice(String key, int viewId) {
        Map<String, Object> areaMap = new HashMap<String, Object>();
        areaMap.put("type", 158);
        areaMap.put("constants", key);
        areaMap.put("viewid", viewId);
        startLoad(areaMap, true);
    }


    /**
     * Only the type is sent; loadData reads policeCode from the field at load time, so the field
     * must already hold the confirmed station.
     */
    private void submitModify() {
        Map<String, Object> modifyMap = new HashMap<>();
        modifyMap.put("type", 235);
        startLoad(modifyMap, true);
    }


    /**
     * Runs the request matching the "type" in params and stores its result in a field for
     * refreshView. A missing "type" or "viewid" would fail when unboxed to int. The map returned
     * by a lookup is changed in place to carry the view id.
     */
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        if (params == null) {
            return;
        }
        int type = (int) params.get("type");
        if (type == 140) {
            int viewId = (int) params.get("viewid");
            String key = (String) params.get("constants");
            lookupResult = ApiConfig.getInstance(this).getConstants(key);
            lookupResult.put("viewid", viewId);
        } else if (type == 158) {
            int viewId = (int) params.get("viewid");
            lookupResult = ApiConfig.getInstance(this).getPoliceStations();
            lookupResult.put("viewid", viewId);
        } else if (type == 235) {
            modifyResult = ApiConfig.getInstance(this).modifyPoliceStation(policeCode);
        }
    }

    List<ConstantBean> areaList;
    List<PoliceBean> policeList;

    /**
     * Consumes the field that loadData wrote for the same type. For 140 and 158 a failed or empty
     * result is dropped without a message; for 235 every outcome ends in a toast.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 140) {
            if (lookupResult == null || lookupResult.isEmpty()) {
                return;
            }
            // An absent "state" key would fail when unboxed, so lookup results are expected to
            // always set it.
            boolean state = (boolean) lookupResult.get("state");
            if (!state) {
                return;
            }
            int viewId = (int) lookupResult.get("viewid");
            // Only the expected picker id is handled, so the cached list is set only for this
            // screen's own request.
            if (viewId == R.id.szdq_layout) {
                areaList = (List<ConstantBean>) lookupResult.get("result");
                showAreaPicker(this, areaList, viewId);
            }
        } else if (type == 158) {
            if (lookupResult == null) {
                return;
            }
            boolean state = (boolean) lookupResult.get("state");
            if (!state) {
                return;
            }
            int viewId = (int) lookupResult.get("viewid");
            if (viewId == R.id.czdpcs_layout) {
                policeList = (List<PoliceBean>) lookupResult.get("result");
                showPoliceDialog(this, policeList, viewId);
            }
        } else if (type == 235) {
            if (modifyResult == null) {
                showToast(getString(R.string.modify_police_station_fail));
                return;
            }
            boolean state = (boolean) modifyResult.get("state");
            // The server's message is shown when present; otherwise the generic failure text is
            // used.
            if (!state) {
                if (modifyResult.containsKey("result")) {
                    ErrorResult result = (ErrorResult) modifyResult.get("result");
                    if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        showToast(result.getMsg());
                    } else {
                        showToast(R.string.modify_police_station_fail);
                    }
                    return;
                } else {
                    showToast(R.string.modify_police_station_fail);
                }
                return;
            }
            // Keeps the stored user record in step with the new area and station before leaving,
            // so later reads of that record see the change.
            AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
            if (attachUserResult != null) {
                attachUserResult.setArea(areaName);
                attachUserResult.setAreaCode(areaCode);
                attachUserResult.setPolice(policeName);
                attachUserResult.setPoliceCode(policeCode);
                NetworkUtils.saveAttachUser(this, attachUserResult);
            }
            showToast(R.string.modify_police_station_success);
            // Receivers registered for this action learn of the change; the result intent also
            // gives the caller both names.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("modify_police_station_action"));
            Intent intent = new Intent();
            intent.putExtra("area", areaName);
            intent.putExtra("police_station", policeName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Builds labels in list order so a dialog position maps straight back to the same
     * ConstantBean; for example, picking position 2 takes names[2] and areas.get(2).getCfgValue().
     */
    private void showAreaPicker(final Context context, final List<ConstantBean> areas, final int viewId) {
        if (areas == null) {
            return;
        }
        if (areas.isEmpty()) {
            return;
        }
        final String[] names = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i) != null) {
                names[i] = areas.get(i).getCfgText();
            }
        }
        if (names.length == 0) {
            return;
        }
        // The dialog is anchored to the view with id viewid found in this window.
        LinearLayout clickLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, names, clickLayout);
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (viewId == R.id.szdq_layout) {
                    areaName = names[position];
                    areaCode = areas.get(position).getCfgValue();
                    areaView.setText(areaName);

                    // A new area makes the old station invalid, so its code is cleared, the prompt
                    // is restored and the station picker opens at once.
                    policeCode = "";
                    policeView.setText(R.string.choose_czdpcs);
                    showPolicePicker();
                }
            }
        });
    }


    String areaName, areaCode;
    String policeName, policeCode;

    /**
     * Requires an area first. Stations come from the cache when present; otherwise a type 158 load
     * opens the dialog once refreshView receives the list.
     */
    private void showPolicePicker() {
        if (CommonUtils.isEmpty(areaCode)) {
            showToast(R.string.please_choose_szdq_first);
            return;
        }
        if (policeList != null) {
            showPoliceDialog(this, policeList, R.id.czdpcs_layout);
        } else {
            loadPolice("police_station", R.id.czdpcs_layout);
        }
    }

    /**
     * Returns the children of the first group whose key equals areaCode and which has any; for
     * example, with areaCode "X" and groups keyed "Y" then "X", the children of "X" are returned.
     * Null when nothing matches, the matching group is empty, or no area is chosen.
     */
    private List<PoliceKeyValue> findChildren(List<PoliceBean> policeList) {
        if (policeList == null || policeList.isEmpty() || CommonUtils.isEmpty(areaCode)) {
            return null;
        }
        for (int i = 0; i < policeList.size(); i++) {
            PoliceBean bean = policeList.get(i);
            if (bean != null) {
                String key = bean.getKey();
                if (areaCode.equals(key)) {
                    List<PoliceKeyValue> children = bean.getChildren();
                    if (children != null && !children.isEmpty()) {
                        return children;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows nothing when the current area has no stations, so the click then has no visible
     * effect.
     */
    private void showPoliceDialog(final Context context, final List<PoliceBean> policeList, final int viewId) {
        final List<PoliceKeyValue> children = findChildren(policeList);//查找对应分局的派出所
        if (children == null || children.isEmpty()) {
            return;
        }
        // Labels and codes share indexes, so one position picks both the name and the key from the
        // same PoliceKeyValue.
        final String[] names = new String[children.size()];
        for (int i = 0; i < children.size(); i++) {
            names[i] = children.get(i).getValue();
        }
        if (names.length == 0) {
            return;
        }
        LinearLayout clickLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, names, clickLayout);
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (viewId == R.id.czdpcs_layout) {
                    policeName = names[position];
                    policeCode = children.get(position).getKey();
                    policeView.setText(policeName);
                }
            }
        });
    }

    /**
     * The request is sent only from the positive button; the negative one just closes the dialog.
     */
    private void confirmModify() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage((CharSequence) "确定修改注册地派出所？");
        confirmDialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
                submitModify();
            }
        });
        confirmDialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
            }
        });
        confirmDialog.setDialogType(2);
        confirmDialog.showDialog();
    }

    /**
     * Opens this screen for a result. The context must be an Activity or the cast throws
     * ClassCastException. On success the result carries "area" and "police_station".
     */
    public static void start(Context context, int requestCode, boolean isQFFZ) {
        Intent intent = new Intent(context, ModifyPoliceStation.class);
        intent.putExtra("isQFFZ", isQFFZ);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * Empties and drops the cached lists and result maps when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (areaList != null) {
            areaList.clear();
            areaList = null;
        }
        if (policeList != null) {
            policeList.clear();
            policeList = null;
        }
        if (lookupResult != null) {
            lookupResult.clear();
            lookupResult = null;
        }
        if (modifyResult != null) {
            modifyResult.clear();
            modifyResult = null;
        }
    }
}
