/*
 * Runs the phone registration screen: the user enters a phone number, an SMS code and a password
 * twice, and must accept a policy page before the registration is uploaded as a report. Tapping
 * register first checks the phone remotely (load type 162) unless checkAgain is set, and then
 * submitRegister validates the form and builds the report. The policy URL is fetched on demand as
 * request 360, and PolicyWebViewActivity is opened for a result. Only RESULT_OK in
 * onActivityResult queues the upload, whose progress and outcome return through onResponse and
 * onErrorResponse.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RegisterResult;
import com.veldafen.data.CollectConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册：校验手机号后填写验证码和密码并提交。
 */
public class RegisterActivity extends BaseActivity implements NetCallback.ResponseCallback {
    private static final String TAG = "RegisterActivity";
    EditText phoneEdit, codeEdit, pwdEdit, againPwdEdit;
    Button registerButton, codeButton;
    LoadingDialog loadingDialog = null;
    /**
     * True when the activity is launched with the checkAgain extra. It reveals the code field,
     * prefills the phone, skips the remote phone check, and selects the re-registration action
     * 180.
     */
    boolean checkAgain = false;
    /**
     * Set when the bean's auth type is 1 and passed to the result screen. Nothing in this class
     * sets it back to false.
     */
    boolean authFlag;
    LinearLayout codeLayout;
    ApiConfig requestHelper;
    /**
     * Background results: loadData writes them, and refreshView reads the one that matches its
     * request id. Each map uses "state", and some also use "status" or "result".
     */
    Map<String, Object> registerResult;
    Map<String, Object> vcodeResult;
    Map<String, Object> checkPhoneResult;
    private String userGroups;

    /**
     * Cached after the first successful request 360, so later submits open the policy page without
     * fetching it again.
     */
    private String policyUrl;
    /**
     * Decides what the 360 response does. When true, the policy page opens for a result that gates
     * the upload; when false, it only opens for reading.
     */
    private boolean policyRequested; // 首次注册时policyUrl还未获取到就点了注册按钮
    /**
     * Built by submitRegister and read in onActivityResult to create the upload task.
     */
    private CollectReportBean reportBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        requestHelper = ApiConfig.getInstance(RegisterActivity.this);
        initView();
        checkAgain = getIntent().getBooleanExtra("checkAgain", false);
        if (checkAgain) {
            codeLayout.setVisibility(View.VISIBLE);
            AttachUserResult aur = NetworkUtils.getAttachUserResult(this);
            if (aur != null) {
                phoneEdit.setText(aur.getTelephone());
            }
        }
        // src defaults to the ordinal of NORMAL_REGISTER. For CHECK_AGAIN and SUPPLE_ACTION the
        // phone field is locked, so the number cannot be changed.
        int srcType = getIntent().getIntExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
        if (srcType == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal() || srcType == WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal()) {
            phoneEdit.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the base flag asks for a recheck and requestIO returns true, the granted branch of
        // the callback runs at once.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.phone_vertify_code));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.user_vertify);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        againPwdEdit = (EditText) findViewById(R.id.again_pwd_edit);
        registerButton = (Button) findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);

        codeLayout = (LinearLayout) findViewById(R.id.user_vertify_layout);

        TextView registerText = (TextView) findViewById(R.id.legal_text);
        String registerStr = getString(R.string.register_illegal_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(registerStr);
        String cooperation = getString(R.string.services_agreement);
        // Finds the agreement phrase inside the sentence so that only that range is colored and
        // clickable. For example, a phrase of length 6 at index 30 spans 30 to 36.
        int index = registerStr.indexOf(cooperation);
        int end = index + cooperation.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.links_color)),
                index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Tapping the link only opens the policy for reading, so the flag is cleared
                // before the fetch starts.
                policyRequested = false;
                startPolicyRequest();
            }
        }, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        registerText.setText(builder);
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight
        // removes the tint that a tap would otherwise leave.
        registerText.setMovementMethod(LinkMovementMethod.getInstance());
        registerText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 开始请求政策信息
     */
    private void startPolicyRequest() {
        RequestManager requestManager = RequestManager.getInstance(this);
        // The activity registers as the manager's callback before queuing, so afterCrazyWork
        // receives this task's response tagged with request code 360.
        requestManager.setCallback(this);
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(ApiConfig.VCODE_URL)
                .setMethod(RequestTask.HttpMethod.GET.ordinal())
                .setDialogMessage(getString(R.string.acquire_ongoing))
                .setRequestCode(360)
                .setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addRequest(task);
    }

    @Override
    public void afterCrazyWork(String result, int from, String action, int requestCode, boolean success) {
        super.afterCrazyWork(result, from, action, requestCode, success);
        // Responses that arrive while the activity is finishing are dropped so that no toast or
        // new screen opens.
        if (isFinishing()) {
            return;
        }
        switch (requestCode) {
            case 360:
                // An empty body shows the failure toast before the success flag is looked at.
                if (CommonUtils.isEmpty(result)) {
                    showToast(R.string.acquire_fail);
                    return;
                }
                if (success) {
                    try {
                        if (!CommonUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            // The URL is taken from "data" only when "success" is present and
                            // true. Otherwise nothing happens, and any JSON parsing error lands in
                            // the catch with the failure toast.
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                                policyUrl = jsonObject.getString("data");
                                if (policyRequested) {
                                    PolicyWebViewActivity.start(this, policyUrl, true, true, REQUEST_CODE_POLICY);
                                } else {
                                    PolicyWebViewActivity.start(this, policyUrl, false, false, 0);
                                }
                            }
                        } else {
                            String errorMsg = ApiConfig.getInstance(this).parseErrorMsg(result);
                            showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_fail) : errorMsg);
                        }
                    } catch (Exception e) {
                        showToast(R.string.acquire_fail);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.code_btn) {
            requestVcode(phoneEdit.getText().toString().trim());
        } else if (view.getId() == R.id.register) {
            // In the normal flow, refreshView(162) calls submitRegister after the phone check
            // passes. The checkAgain flow submits directly.
            if (!checkAgain) {
                checkPhone(phoneEdit.getText().toString().trim());
            } else {
                submitRegister();
            }

        }
    }

    private void submitRegister() {
        String phone = phoneEdit.getText().toString().trim();
        String vcode = codeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String againPwd = againPwdEdit.getText().toString().trim();
        // Checks run in order: phone, code, password, confirmation, then equality. The first
        // failure shows its toast and stops the submit.
        if (CommonUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
            return;
        } else if (!CommonUtils.isValidPhone(phone)) {
            showToast(R.string.phone_format_unvalid);
            return;
        } else if (CommonUtils.isEmpty(vcode)) {
            showToast(R.string.input_vertify_code);
            return;
        }

        if (CommonUtils.isEmpty(pwd)) {
            showToast(R.string.input_pwd_please);
            return;
        } else if (!CommonUtils.isValidPassword(pwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }

        if (CommonUtils.isEmpty(againPwd)) {
            showToast(R.string.input_pwd_please);
            return;
        } else if (!CommonUtils.isValidPassword(againPwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }

        if (!pwd.equals(againPwd)) {
            showToast(R.string.twice_pwd_unsame);
            return;
        }
        Gson gson = new Gson();
        // The base registration data arrives from the caller as JSON. The form values then
        // overwrite the phone, password, code and re-register flag in that bean.
        String infos = getIntent().getStringExtra("register_info");
        RegisterBean registerBean = gson.fromJson(infos, RegisterBean.class);
        if (registerBean.getAuthType() == 1) {
            authFlag = true;
        }
        userGroups = registerBean.getUserGroups();
        registerBean.setPhone(phone);
        registerBean.setPwd(pwd);
        registerBean.setRegisterAgain(checkAgain);
        registerBean.setCode(vcode);
        // A null report blocks submission. Otherwise the user must accept the policy: with no
        // cached URL, the fetch starts with policyRequested set, so its response opens the page
        // for a result.
        reportBean = buildReportBean(registerBean, checkAgain);
        if (reportBean == null) {
            showToast(R.string.cant_commit_register);
        } else {
            if (TextUtils.isEmpty(policyUrl)) {
                policyRequested = true;
                startPolicyRequest();
            } else {
                PolicyWebViewActivity.start(this, policyUrl, true, true, REQUEST_CODE_POLICY);
            }
        }
    }

    /**
     * Wraps the registration as an upload report of type OTHER with upload state 0, stamped with
     * the current time. The ID-card paths become its files and the whole bean, serialized to JSON,
     * becomes its attached data. The action constant is 180 for re-registration and 102 otherwise,
     * the same ids that loadData accepts.
     */
    private CollectReportBean buildReportBean(RegisterBean registerBean, boolean checkAgain) {
        if (registerBean == null) {
            return null;
        }
        CollectReportBean reportBean = new CollectReportBean();
        reportBean.setCollect_type(CollectConstants.CollectType.OTHER.ordinal());
        reportBean.setUpload_report_state(0);
        reportBean.setSave_time(System.currentTimeMillis());
        reportBean.setFilepaths(registerBean.getIccards());
        Gson gson = new Gson();
        String registerContent = gson.toJson(registerBean, RegisterBean.class);
        reportBean.setAttachData(registerContent);
        reportBean.setActionConstant(checkAgain ? 180 : 102);
        return reportBean;
    }

    /**
     * The dialog's only button dismisses it. The caller stores the returned dialog in
     * loadingDialog so that progress updates and dismissLoading can reach it.
     */
    private LoadingDialog showLoadingDialog() {
        final LoadingDialog progressDialog = new LoadingDialog(this, true);
        progressDialog.setMessage(getString(R.string.register_ongoing));
        progressDialog.setStyle(2);
        progressDialog.setButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
        return progressDialog;
    }

    private void showRegisterResult() {
        RegisterResultShow.start(RegisterActivity.this, authFlag, userGroups);
    }

    /**
     * The number is checked only for format here. Type 101 runs sendVcode in loadData, and
     * refreshView(101) starts the countdown.
     */
    private void requestVcode(String phone) {
        if (CommonUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        } else if (!CommonUtils.isPhoneFormatValid(phone)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("type", 101);
        extra.put("phone", phone);
        startLoad(extra);
    }

    private void checkPhone(String phone) {
        if (CommonUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        } else if (!CommonUtils.isPhoneFormatValid(phone)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("type", 162);
        extra.put("phone", phone);
        // The result lands in checkPhoneResult and is handled by refreshView(162).
        startLoad(extra, true);
    }

    @Override
    protected void loadData(Map<String, Object> parameters) {
        super.loadData(parameters);
        // The "type" entry selects the server call, and each branch stores its map in the field
        // that refreshView reads.
        int loadId = (int) parameters.get("type");
        if (loadId == 102 || loadId == 180) {
            RegisterBean registerBean = (RegisterBean) parameters.get("infos");
            registerResult = requestHelper.register(registerBean);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (loadId == 101) {
            String phone = (String) parameters.get("phone");
            vcodeResult = requestHelper.sendVcode(phone, 1);
        } else if (loadId == 162) {
            String phone = (String) parameters.get("phone");
            checkPhoneResult = requestHelper.checkPhone(phone);
        }
    }

    @Override
    protected void refreshView(int requestId) {
        super.refreshView(requestId);
        if (requestId == 102) {
            if (registerResult == null) {
                showToast(getString(R.string.register_fail));
            } else {
                // Success needs both "state" true and a RegisterResult whose success flag is true.
                // Every other outcome shows the same failure toast.
                if ((Boolean) registerResult.get("state")) {
                    RegisterResult result = (RegisterResult) registerResult.get("result");
                    if (result == null) {
                        showToast(getString(R.string.register_fail));
                    } else {
                        if (result.getSuccess()) {
                            showToast(getString(R.string.register_success));
                            showRegisterResult();
                        } else {
                            showToast(getString(R.string.register_fail));
                        }
                    }
                } else {
                    showToast(getString(R.string.register_fail));
                }
            }
        } else if (requestId == 101) {
            if (vcodeResult == null) {
                showToast(getString(R.string.acquire_vcode_fail));
            } else {
                if (vcodeResult.isEmpty()) {
                    showToast(getString(R.string.acquire_vcode_fail));
                    return;
                }
                // When "state" is true, a missing "status" counts as sent and a false status
                // counts as failure. When "state" is false, the server's ErrorResult message is
                // shown if there is one.
                if ((Boolean) vcodeResult.get("state")) {
                    if (vcodeResult.get("status") != null) {
                        boolean status = (Boolean) vcodeResult.get("status");
                        if (status) {
                            vcodeTimer.start();
                        } else {
                            showToast(getString(R.string.acquire_vcode_fail));
                        }
                    } else {
                        vcodeTimer.start();
                    }
                } else {
                    if (vcodeResult.get("result") != null) {
                        ErrorResult errorResult = (ErrorResult) vcodeResult.get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(getString(R.string.acquire_vcode_fail));
                        }

                    } else {
                        showToast(getString(R.string.acquire_vcode_fail));
                    }
                }
            }
        } else if (requestId == 162) {
            if (checkPhoneResult != null) {
                // A true state goes straight into submitRegister. A null map shows nothing.
                boolean success = (boolean) checkPhoneResult.get("state");
                if (success) {
                    submitRegister();
                } else {
                    if (checkPhoneResult.containsKey("result")) {
                        ErrorResult result = (ErrorResult) checkPhoneResult.get("result");
                        if (result != null) {
                            showToast(result.getMsg());
                        } else {
                            showToast(R.string.check_phone_fail);
                        }
                    } else {
                        showToast(R.string.check_phone_fail);
                    }
                }
            }
        }
    }

    //验证码倒计时
    CountDownTimer vcodeTimer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows 45. The button stays disabled for
            // the whole 90-second window that refreshView(101) starts.
            long leaveSeconds = millisUntilFinished / 1000;
            codeButton.setText(String.format(getString(R.string.acquiring_vcode_ongoing), leaveSeconds));
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            codeButton.setText(R.string.get_vertify_code);
            codeButton.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from writing to the button after the activity is gone.
        if (vcodeTimer != null) {
            vcodeTimer.cancel();
        }
        if (registerResult != null) {
            registerResult.clear();
        }
        if (vcodeResult != null) {
            vcodeResult.clear();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean needToLogin) {
        super.onRefreshHttpRequest(needToLogin);
        if (needToLogin) {
            CommonUtils.log(TAG, "再次请求领取任务详情");
        }
    }

    @Override
    public void onSmsCodeEvent(String value) {
        super.onSmsCodeEvent(value);
        // An SMS code that arrives fills the code field and ends the countdown early, so the
        // button works again at once.
        if (CommonUtils.isEmpty(value)) return;
        if (isFinishing()) {
            return;
        }
        codeEdit.setText(value + "");
        vcodeTimer.cancel();
        codeButton.setText(R.string.get_vertify_code);
        codeButton.setEnabled(true);
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int actionWhat, int action, String extraInfo, int actionConstant) {
        // The dialog is closed on every error. A missing error, response data or map each falls
        // back to the generic failure, and a map whose "state" is true is ignored.
        dismissLoading();
        if (error == null) {
            showToast(getString(R.string.register_fail));
            return;
        }
        ResponseData responseData = error.getResponseData();
        if (responseData == null) {
            showToast(getString(R.string.register_fail));
            return;
        }
        Map resultMap = (Map) responseData.data;
        if (resultMap == null) {
            showToast(getString(R.string.register_fail));
            return;
        }
        if (Boolean.TRUE.equals(resultMap.get("state"))) {
            return;
        }
        // Other actionWhat values show the server message only when a "result" entry exists. For
        // actionWhat 2, statuses 7020 and 7008 count as failures, 7008 preferring the server
        // message. 7005, 7014 and 7007 map to their own messages, and any other status shows
        // nothing.
        if (actionWhat != 2) {
            if (resultMap.get("result") != null) {
                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.register_fail);
                }
            }
        } else {
            int status = (int) resultMap.get("status");
            if (status == 7020) {
                showToast(R.string.register_fail);
            } else if (status == 7008) {
                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.register_fail);
                }
            } else if (status == 7005) {
                showToast(R.string.file_modified);
            } else if (status == 7014) {
                showToast(R.string.network_invalid);
            } else if (status == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }
    }

    /**
     * Ignores a null map and any map with a missing or false "state". For actionWhat other than 2,
     * it closes the dialog and, when a result exists, reports success and opens the result screen.
     * For 2, status 7002 passes its progress value to the dialog and 7001 sets it to 100, and the
     * dialog stays open.
     */
    public void handleResponse(Map<String, Object> responseData, int actionWhat, int action, String extraInfo, int actionConstant) {
        if (responseData == null) return;
        if (responseData.get("state") == null) {
            return;
        }
        if (!((boolean) (responseData).get("state"))) {
            return;
        }
        if (actionWhat != 2) {
            dismissLoading();
            if (responseData.get("result") != null) {
                showToast(com.veldafen.guardcloud.R.string.register_success);
                showRegisterResult();
            }
        } else {
            int status = (int) responseData.get("status");
            if (status == 7002) {
                int progress = (int) responseData.get("progress");
                updateLoadingProgress(progress);
            } else if (status == 7001) {
                updateLoadingProgress(100);
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field makes later progress updates do nothing after the dialog is
            // closed.
            loadingDialog = null;
        }
    }

    private void updateLoadingProgress(int progress) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onResponse(Object response, int actionWhat, int action, String extraInfo, int actionConstant) {
        // Upload responses are expected as maps and go through the same handling as
        // handleResponse.
        handleResponse((Map) response, actionWhat, action, extraInfo, actionConstant);
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (!granted) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * Request code for the policy page opened for a result, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_POLICY = 1622; // 服务条款webView

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_POLICY:
                // Only accepting the policy sends anything. The saved report becomes a request
                // task wrapped with an UploadCallback for this activity and queued, and then the
                // loading dialog opens for progress.
                if (resultCode == RESULT_OK) {
                    RequestTask task = ReportFactory.getInstance(this).createTask(reportBean, this);
                    UploadCallback callback = new UploadCallback(this);
                    ReportUploadTask autoTask = new ReportUploadTask(this, callback, task);
                    RequestQueue.getInstance(this).add(autoTask);
                    loadingDialog = showLoadingDialog();
                }
                break;
        }
    }
}
