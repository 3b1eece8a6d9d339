/*
 * Lets the user replace the account phone number: one button asks the server to text a
 * verification code to the typed number, and another submits that number together with the code.
 * Each action builds a parameter map whose "type" key is 101 for the code request or 228 for the
 * change, and passes it to startLoad. loadData calls ApiConfig and stores the reply in a field,
 * and refreshView(type) later reads that field, so the two must run in that order for the same
 * type. A successful change updates the cached attached user, sends a local "modify_phone_action"
 * broadcast and returns the new number as the activity result.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 变更手机号码
 *
 */
public class ModifyPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Hold the latest server reply for the change (228) and code (101) requests, filled in
     * loadData and read in refreshView.
     */
    Map<String, Object> modifyPhoneResult, acquireVcodeResult;
    private Button codeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.modify_phone));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.user_vertify);
        findViewById(R.id.btn_modify).setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.code_btn) {
            requestVcode();
        } else if (v.getId() == R.id.btn_modify) {
            submitModify();
        }
    }

    //变更号码
    private void submitModify() {
        // Checks run in order and stop at the first failure, so each toast names one problem:
        // empty number, bad format, then empty code.
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            showToast(R.string.phone_format_unvalid);
            return;
        }
        if (CommonUtils.isEmpty(code)) {
            showToast(R.string.input_vertify_code);
            return;
        }
        Map<String, Object> modifyMap = new HashMap<String, Object>();
        // This type value picks the 228 branch in both loadData and refreshView.
        modifyMap.put("type", 228);
        modifyMap.put("phone", phone);
        modifyMap.put("code", code);
        startLoad(modifyMap);
    }

    //验证码
    private void requestVcode() {
        String phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        Map<String, Object> vcodeMap = new HashMap<String, Object>();
        vcodeMap.put("type", 101);
        vcodeMap.put("phone", phone);
        startLoad(vcodeMap);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // The cast unboxes an Integer, so every map passed to startLoad must carry "type".
        int type = (int) params.get("type");
        if (type == 228) {
            String phone = (String) params.get("phone");
            String code = (String) params.get("code");
            modifyPhoneResult = ApiConfig.getInstance(this).modifyPhone(phone, code);
            // Storing the submitted number in the reply lets refreshView use what was actually
            // sent, even if the text field was edited while the request ran.
            modifyPhoneResult.put("phone", phone);
        } else if (type == 101) {
            String phone = (String) params.get("phone");
            acquireVcodeResult = ApiConfig.getInstance(this).requestVerifyCode(phone, 4);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 228) {
            if (modifyPhoneResult == null) {
                showToast(getString(R.string.modify_phone_fail));
                return;
            }
            // "state" must be present as a Boolean. When it is false, the server's ErrorResult
            // message is shown if non-empty, otherwise the generic failure text.
            boolean state = (boolean) modifyPhoneResult.get("state");
            if (!state) {
                if (modifyPhoneResult.containsKey("result")) {
                    ErrorResult result = (ErrorResult) modifyPhoneResult.get("result");
                    if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        showToast(result.getMsg());
                    } else {
                        showToast(R.string.modify_phone_fail);
                    }
                    return;
                } else {
                    showToast(R.string.modify_phone_fail);
                }
                return;
            }
            // The cached user is updated only if one already exists; otherwise only the activity
            // result carries the new number.
            AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
            if (attachUserResult != null) {
                attachUserResult.setTelephone((String) modifyPhoneResult.get("phone"));
                NetworkUtils.saveAttachUser(this, attachUserResult);
            }
            showToast(R.string.modify_phone_success);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("modify_phone_action"));
            Intent intent = new Intent();
            intent.putExtra("phone", (String) modifyPhoneResult.get("phone"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 101) {
            if (acquireVcodeResult == null || acquireVcodeResult.isEmpty()) {
                showToast(getString(R.string.acquire_vcode_fail));
                return;
            }
            // For a false state, an ErrorResult under "result" supplies the toast text; without
            // one the generic failure text is used.
            boolean status = (boolean) acquireVcodeResult.get("state");
            if (!status) {
                if (acquireVcodeResult.get("result") != null) {
                    ErrorResult result = (ErrorResult) acquireVcodeResult.get("result");
                    if (result != null) {
                        showToast(result.getMsg());
                    } else {
                        showToast(getString(R.string.acquire_vcode_fail));
                    }
                } else {
                    showToast(getString(R.string.acquire_vcode_fail));
                }
            } else {
                // A missing "status" key counts as success; only an explicit false skips the
                // countdown and shows the failure toast.
                if (acquireVcodeResult.get("status") == null || (boolean) acquireVcodeResult.get("status")) {
                    countDownTimer.start();
                } else {
                    showToast(getString(R.string.acquire_vcode_fail));
                }
            }
        }
    }

    /**
     * Runs 90000 ms with a tick every 1000 ms. With 45600 ms left, onTick shows 45 seconds, and it
     * keeps the button disabled so no second code can be requested.
     */
    CountDownTimer countDownTimer = new CountDownTimer(90000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;
            codeButton.setText(String.format(getString(R.string.acquiring_vcode_ongoing), seconds));
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled with its original label.
            codeButton.setText(R.string.get_vertify_code);
            codeButton.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (modifyPhoneResult != null) {
            modifyPhoneResult.clear();
        }
        if (acquireVcodeResult != null) {
            acquireVcodeResult.clear();
        }
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the result arrives with
     * the given request code.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 短信内容事件响应
     */
    @Override
    public void onSmsCodeEvent(String msg) {
        super.onSmsCodeEvent(msg);
        // Empty SMS messages and messages arriving while the activity is finishing are ignored.
        if (CommonUtils.isEmpty(msg)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The received text fills the code field, and the countdown is cleared so another code can
        // be requested at once.
        codeEdit.setText("" + msg);
        countDownTimer.cancel();
        codeButton.setText(R.string.get_vertify_code);
        codeButton.setEnabled(true);
    }
}
