/*
 * Collects extra profile fields from the user: unit type, household address, residence, email and
 * whether to join a volunteer group. When launched with isCheck true, it shows the review-pending
 * layout instead of the form. Two list dialogs store the picked row index in uavType and
 * isVolunteer. Picking yes for volunteer opens UAVJoinVolunteerActivity for a result, and any
 * result other than OK puts the choice back to 0. submitInfo() validates the text fields and
 * queues a request with code 347. afterCrazyWork() handles that code: on success it updates the
 * stored user, opens UAVManagerActivity and finishes.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 备注：补充个人信息
 */
public class UAVSuppleInfoActivity extends BaseActivity {

    /**
     * This request code links the volunteer launch in showVolunteerDialog() to the check in
     * onActivityResult().
     */
    private static final int REQUEST_VOLUNTEER = 401;

    // 布局
    private LinearLayout layoutInfo;
    private LinearLayout layoutCheck;

    // 单位类型
    private TextView tvUnitType;
    /**
     * The value is the row index from showUnitTypeDialog(), 0 for the first item and 1 for the
     * second, and it is sent to the server as it is. It stays 0 if the dialog is never used.
     */
    private int uavType = 0;

    // 户籍地址
    private EditText etHouseAddress;

    // 详细居住地
    private EditText etLiveAddress;

    // 电子邮箱
    private EditText etEmail;

    // 是否加入义务组织
    private TextView tvVolunteer;
    /**
     * The value is 0 or 1, following the order of the volunteer dialog's items. It is sent in the
     * request and also saved on the user after a successful submit.
     */
    private int isVolunteer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uavsupple_info);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        boolean isCheck = intent.getBooleanExtra("isCheck", false);

        // 布局
        layoutInfo = (LinearLayout) findViewById(R.id.layout_info);
        layoutCheck = (LinearLayout) findViewById(R.id.layout_check);
        // 单位类型
        tvUnitType = (TextView) findViewById(R.id.tv_unit_type);
        // 户籍地址
        etHouseAddress = (EditText) findViewById(R.id.et_house_address);
        // 详细居住地
        etLiveAddress = (EditText) findViewById(R.id.et_live_address);
        // 电子邮箱
        etEmail = (EditText) findViewById(R.id.et_email);
        // 是否加入义务组织
        tvVolunteer = (TextView) findViewById(R.id.tv_volunteer);

        // All three click targets go through this activity's onClick() switch. They are registered
        // in both modes, even though the form layout is hidden while under review.
        findViewById(R.id.layout_unit_type).setOnClickListener(this);
        findViewById(R.id.layout_volunteer).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // Only the visibility of the two layouts and the title depends on the extra, and the extra
        // defaults to false, which means form mode.
        if (isCheck) {
            tvMiddleTitle.setText("审核中");
            layoutInfo.setVisibility(View.GONE);
            layoutCheck.setVisibility(View.VISIBLE);
        } else {
            tvMiddleTitle.setText("个人信息完善");
            layoutInfo.setVisibility(View.VISIBLE);
            layoutCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_unit_type:
                showUnitTypeDialog();
                break;
            case R.id.layout_volunteer:
                showVolunteerDialog();
                break;
            case R.id.tv_submit:
                submitInfo();
                break;
        }
    }

    // 显示单位类型dialog选择
    private void showUnitTypeDialog() {

        // The index of the picked item becomes uavType directly, so the order of this array
        // decides the number sent.
        final String[] items = new String[]{"个人", "单位"};
        final ListDialog dialog = new ListDialog(this, items, null);
        dialog.setShowCancel(false);
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                uavType = position;
                tvUnitType.setText(items[position]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 显示是否加入义务组织dialog选择
    private void showVolunteerDialog() {
        final String[] items = new String[]{"否", "是"};
        final ListDialog dialog = new ListDialog(this, items, null);
        dialog.setShowCancel(false);
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                isVolunteer = position;
                tvVolunteer.setText(items[position]);
                dialog.dismiss();
                // Picking the second item (position 1) immediately opens the join screen for a
                // result. If that screen does not return RESULT_OK, onActivityResult() rolls the
                // choice back.
                if (isVolunteer == 1) {
                    UAVJoinVolunteerActivity.start(UAVSuppleInfoActivity.this, true, REQUEST_VOLUNTEER);
                }
            }
        });
        dialog.show();
    }

    // 提交信息资料
    private void submitInfo() {
        // The inputs are not trimmed. A value of only spaces passes the emptiness checks below,
        // because TextUtils.isEmpty only tests for null or zero length.
        String inputHouseAddress = etHouseAddress.getText().toString();
        String inputLiveAddress = etLiveAddress.getText().toString();
        String inputEmail = etEmail.getText().toString();

        // 校验户籍地址
        if (TextUtils.isEmpty(inputHouseAddress)) {
            showToast("请输入户籍地址");
            return;
        }

        // 校验详细居住地
        if (TextUtils.isEmpty(inputLiveAddress)) {
            showToast("请输入详细居住地址");
            return;
        }

        // 校验电子邮箱
        if (TextUtils.isEmpty(inputEmail)) {
            showToast("请输入个人邮箱");
            return;
        }
        if (!CommonUtils.isEmail(inputEmail)) {
            showToast("请输入正确的邮箱格式");
            return;
        }


        // 提交信息
        RequestManager requestManager = RequestManager.getInstance(this);
        // The cast needs this activity to implement RequestManager.RequestCallback. If it does
        // not, the cast throws ClassCastException at runtime.
        requestManager.setCallback((RequestManager.RequestCallback) this);

        // The request is built only when a stored user exists. With no user, the tap does nothing
        // after validation and shows no message.
        AttachUserResult oldUser = NetworkUtils.getUser(this);
        if (oldUser != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uavType", uavType);
            map.put("domicileAddress", inputHouseAddress);
            map.put("domicile", inputLiveAddress);
            map.put("email", inputEmail);
            map.put("isVolunteer", isVolunteer);
            // All five values travel in the URL built by buildUrl. For example, picking the second
            // unit type and no volunteer sends uavType 1 and isVolunteer 0.
            String url = requestManager.buildUrl(ApiConfig.UAV_SUPPLE_INFO, map);
            // Request code 347 here must match the check in afterCrazyWork(), otherwise the
            // response is ignored.
            RequestTask task = new RequestBuilder.Builder(this)
                    .setUrl(url)
                    .setLoadingText(getString(R.string.submiting_module))
                    .setRequestCode(347)
                    .setRequestManager(requestManager)
                    .setPriority(RequestTask.Priority.HIGH)
                    .setDialogMode(RequestTask.DialogMode.DIALOG)
                    .build();
            RequestManager.getInstance(this).addTask(task);
        }
    }

    @Override
    public void afterCrazyWork(String jsonResult, int type, String errorCode, int requestCode,
                               boolean success) {
        super.afterCrazyWork(jsonResult, type, errorCode, requestCode, success);
        // Responses that arrive after the activity has started finishing are dropped before any
        // toast or navigation.
        if (isFinishing()) {
            return;
        }

        if (requestCode == 347) {
            try {
                // A failed request or an empty body skips every branch, so no toast is shown for
                // that case.
                if (success && !CommonUtils.isEmpty(jsonResult)) {
                    JSONObject resultJsonObject = new JSONObject(jsonResult);
                    // getBoolean throws JSONException when "success" is missing or not a boolean.
                    // The catch below turns that into the generic failure toast.
                    boolean isOK = resultJsonObject.getBoolean("success");
                    if (isOK) {
                        // 当前用户状态为待审核
                        AttachUserResult attachUserResult = NetworkUtils.getUser(this);
                        if (attachUserResult != null) {
                            // The cached user is written back with saveUser, so later reads
                            // through NetworkUtils.getUser see status 2 and the submitted
                            // volunteer flag.
                            attachUserResult.setUavStatus(2);
                            attachUserResult.setIsVolunteer(isVolunteer);
                            NetworkUtils.saveUser(this, attachUserResult);
                        }
                        showToast("提交成功");
                        // Finishing after the navigation means the back button does not return to
                        // the submitted form.
                        UAVManagerActivity.start(this);
                        finish();
                    } else {
                        // The server's error message is shown when one can be extracted. If it is
                        // empty, the generic failure string is used instead.
                        String msg = ApiConfig.getInstance(this).getErrorMessage(jsonResult);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.operate_fail) : msg);
                    }
                }
            } catch (Exception e) {
                showToast(R.string.operate_fail);
            }
        }
    }

    // 未完成加入义务组织时恢复为“否”
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including backing out of the join screen, resets the
        // choice. An OK result keeps isVolunteer at 1.
        if (requestCode == REQUEST_VOLUNTEER && resultCode != RESULT_OK) {
            tvVolunteer.setText("否");
            isVolunteer = 0;
        }
    }

    /**
     * isCheck selects the review-pending layout in initView().
     */
    public static void start(Context context, boolean isCheck) {
        Intent intent = new Intent(context, UAVSuppleInfoActivity.class);
        intent.putExtra("isCheck", isCheck);
        context.startActivity(intent);
    }
}
