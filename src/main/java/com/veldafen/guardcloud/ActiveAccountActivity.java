/*
 * Activates an account from a phone number, an SMS verification code and a password entered twice.
 * Getting a code sends request type 101; when the JSON reply has success true, a 90-second
 * countdown starts and locks the code button, and an incoming SMS code fills the field and stops
 * the countdown early. Activating sends request type 121, and on success the activity either
 * returns the phone and password to its caller or, when it was opened with a phone number,
 * relaunches login with them. afterCrazyWork handles both replies, while loadData and refreshView
 * form a second result path that reads maps from ApiConfig.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.ErrorResult;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveAccountActivity extends BaseActivity {

    EditText phoneEdit;

    EditText vertifyEdit;

    Button codeButton;

    EditText pwdEdit;

    EditText againPwdEdit;

    Button activeButton;

    LinearLayout tipLayout;

    ApiConfig apiService;

    /**
     * Filled by loadData and read by refreshView: state holds a Boolean, and result may hold an
     * ErrorResult.
     */
    Map<String, Object> activeResult;

    Map<String, Object> vcodeResult;

    private static final String TAG = "ActiveAccountActivity";

    /**
     * Set only when a non-empty phone extra arrives; finishWithResult uses it to choose between
     * returning a result and relaunching login.
     */
    boolean fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_account);
        apiService = ApiConfig.getInstance(this);
        initView();
        // Only startWithPhone supplies this extra; without it the tip banner isn't made visible
        // here and fromLogin stays false.
        String telPhone = getIntent().getStringExtra("phone");
        if(!CommonUtils.isEmpty(telPhone)) {
            phoneEdit.setText(telPhone);
            tipLayout.setVisibility(View.VISIBLE);
            fromLogin = true;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActiveAccountActivity.class);
        context.startActivity(intent);
    }

    public static void startWithPhone(Context context, String phone) {
        Intent intent = new Intent(context, ActiveAccountActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because it is cast to start for a result; any other context
     * throws ClassCastException.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, ActiveAccountActivity.class);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Counts down 90 seconds in 1-second ticks. Each tick shows the whole seconds left (89500 ms
     * left shows 89) and keeps the button disabled until onFinish restores its label and enables
     * it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(90000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished / 1000;
            codeButton.setText(String.format(
                    getString(R.string.acquiring_vcode_ongoing), millis));
            codeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            codeButton.setText(R.string.get_vertify_code);
            codeButton.setEnabled(true);
        }

    };

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.active_account_page));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        this.vertifyEdit = (EditText) findViewById(R.id.user_vertify);
        this.pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        this.againPwdEdit = (EditText) findViewById(R.id.again_pwd_edit);

        activeButton = (Button) findViewById(R.id.active_btn);
        activeButton.setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);

        tipLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView statusText = (TextView) tipLayout
                .findViewById(R.id.task_exec_status);
        statusText.setText(getString(R.string.active_account_tip));
        ImageView imageClose = (ImageView) tipLayout.findViewById(R.id.close);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        //服务协议变颜色部分
        TextView agreeText = findViewById(R.id.legal_text);
        // The services agreement string must occur inside the legal sentence, because its index
        // gives the start of both spans, which cover the same start1 to end1 range.
        String agreeContent = getString(R.string.active_account_illegal_text);
        SpannableStringBuilder style=new SpannableStringBuilder(agreeContent);
        String agreementText ;
        agreementText = getString(R.string.services_agreement);
        int start1 = agreeContent.indexOf(agreementText);
        int end1 = start1 + agreementText.length();
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.links_color)), start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyWebViewActivity.start(ActiveAccountActivity.this, "v1" ,false ,false,0);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreeText.setText(style);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press color on the link.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeText.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.code_btn) {
            String phone = phoneEdit.getText().toString().trim();
            requestVertifyCode(phone);
        } else if (v.getId() == R.id.active_btn) {
            String phone = phoneEdit.getText().toString().trim();
            String vCode = vertifyEdit.getText().toString().trim();
            // The password sent is from the confirm field; it must match pwdEdit.
            String pwd = againPwdEdit.getText().toString().trim();
            // The mismatch check runs before any field check, so two empty password fields pass
            // here and are caught by the empty-password test in activate.
            if (!pwd.equals(pwdEdit.getText().toString().trim())) {
                showToast(R.string.twice_pwd_unsame);
                return;
            }
            activate(phone, vCode, pwd);
        }
    }

    /**
     * Checks run in this order: phone present, phone format, code present, password present,
     * password format. The first failure shows its toast and nothing is sent.
     */
    private void activate(String phone, String vCode, String pwd) {
        if (CommonUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            showToast(R.string.phone_format_unvalid);
            return;
        }
        if (CommonUtils.isEmpty(vCode)) {
            showToast(R.string.input_vertify_code);
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            showToast(R.string.input_pwd_please);
            return;
        }
        if (!CommonUtils.isValidPassword(pwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("telephone", phone));
        param.add(new BasicNameValuePair("pwd", pwd));
        // telephone, pwd and code are built into the URL, and the request goes out as a form
        // tagged 121 for afterCrazyWork.
        param.add(new BasicNameValuePair("code", vCode));

        String url = requestManager.buildUrl(ApiConfig.ACTIVE_ACCOUNT, param);
        RequestBuilder.Builder requestTaskBuilder = new RequestBuilder.Builder(this)
                .setUrl(url).setRequestType(121).setRequestManager(requestManager)
                .setHttpMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .setLoadingMessage(getString(R.string.active_account_ongoing));

        RequestTask requestTask = requestTaskBuilder.build();
        RequestManager.getInstance(this).addRequest(requestTask);
    }

    /**
     * Reads the first password field again; onClick required it to equal the confirm field that
     * was sent. Without fromLogin the caller gets RESULT_OK with username and password extras, and
     * with it login is launched with the same pair.
     */
    private void finishWithResult() {
        if(!fromLogin) {
            Intent intent = new Intent();
            intent.putExtra("username", phoneEdit.getText().toString().trim());
            intent.putExtra("password", pwdEdit.getText().toString().trim());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            LoginActivity.launchWithCredentials(this , phoneEdit.getText().toString().trim(),
                    pwdEdit.getText().toString().trim());
            finish();
        }
    }

    private void requestVertifyCode(String phone) {
        if (CommonUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }
        // The code request checks isMobilePhone, whereas activate checks isValidPhone.
        if (!CommonUtils.isMobilePhone(phone)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("phone", phone));
        // The same value 3 is passed to requestVerifyCode in loadData.
        param.add(new BasicNameValuePair("type", String.valueOf(3)));
        String url = requestManager.buildUrl(ApiConfig.GET_VERIFY_CODE, param);
        RequestBuilder.Builder requestTaskBuilder = new RequestBuilder.Builder(this)
                .setUrl(url).setRequestType(101).setRequestManager(requestManager)
                .setHttpMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .setLoadingMessage(getString(R.string.acquire_ongoing));

        RequestTask requestTask = requestTaskBuilder.build();
        requestManager.addRequest(requestTask);

    }

    @Override
    public void afterCrazyWork(String json, int errorCode, String msg, int type, boolean success) {
        super.afterCrazyWork(json, errorCode, msg, type, success);
        if(isFinishing()) {
            return;
        }
        if (type == 101) {
            if (!success) {
                // On failure the server's message is shown if parseErrorMessage finds one, and the
                // generic fail text otherwise.
                String error = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(error) ? getString(R.string.acquire_vcode_fail) : error);
            } else {
                if (CommonUtils.isEmpty(json)) {
                    showToast(getString(R.string.acquire_vcode_fail));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The countdown starts only when the body's success field is true. A false
                    // value leaves the button enabled with no toast, and a missing or non-boolean
                    // field throws JSONException, which shows the fail text.
                    if (jsonObject.getBoolean("success")) {
                        countDownTimer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.acquire_vcode_fail));
                }
            }
        } else if (type == 121) {
            if (!success) {
                String error = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(error) ? getString(R.string.active_fail) : error);
            } else {
                if (CommonUtils.isEmpty(json)) {
                    showToast(getString(R.string.active_fail));
                    return;
                }
                // For activation, any non-empty body with success counts as done; the body isn't
                // parsed.
                showToast(getString(R.string.active_success));
                finishWithResult();
            }
        }
    }

    @Override
    protected void loadData(Map<String, Object> parmsMap) {
        super.loadData(parmsMap);
        // The type entry must be present as an Integer, since unboxing a missing one throws
        // NullPointerException.
        int type = (Integer) parmsMap.get("type");
        if (type == 121) {
            String tel = (String) parmsMap.get("tel");
            String pwd = (String) parmsMap.get("pwd");
            String vCode = (String) parmsMap.get("code");
            activeResult = apiService.activeAccount(tel, pwd, vCode);
        } else if (type == 101) {
            String phone = (String) parmsMap.get("phone");
            vcodeResult = apiService.requestVerifyCode(phone, 3);
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);
        if (requestType == 121) {
            if (activeResult == null) {
                showToast(getString(R.string.active_fail));
            } else {
                // state decides the outcome. When it is false, the ErrorResult under result
                // supplies the message, and the generic fail text is used if that is absent.
                if ((Boolean) (activeResult.get("state"))) {
                    showToast(getString(R.string.active_success));
                    finishWithResult();
                } else {
                    if (activeResult.get("result") != null) {
                        ErrorResult errorResult = (ErrorResult) activeResult.get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(getString(R.string.active_fail));
                        }
                    } else {
                        showToast(getString(R.string.active_fail));
                    }
                }
            }
        } else if (requestType == 101) {
            if (vcodeResult == null) {
                showToast(getString(R.string.acquire_vcode_fail));
            } else if (vcodeResult.isEmpty()) {
                showToast(getString(R.string.acquire_vcode_fail));
            } else {
                if ((Boolean) (vcodeResult.get("state"))) {
                    // A missing status counts as success, so only an explicit false keeps the
                    // countdown from starting.
                    if ((vcodeResult.get("status") == null || (Boolean) (vcodeResult.get("status")))) {
                        countDownTimer.start();
                    } else {
                        showToast(getString(R.string.acquire_vcode_fail));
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after destroy, and the result
        // maps are emptied as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (activeResult != null) activeResult.clear();
        if (vcodeResult != null) vcodeResult.clear();
    }

    @Override
    public void onSmsCodeEvent(String smsCode) {
        super.onSmsCodeEvent(smsCode);
        if(CommonUtils.isEmpty(smsCode)) {
            return;
        }
        if(isFinishing()) {
            return;
        }
        // The countdown is cancelled and the button reset, so a new code can be requested straight
        // away.
        this.vertifyEdit.setText("" + smsCode);
        countDownTimer.cancel();
        this.codeButton.setText(R.string.get_vertify_code);
        codeButton.setEnabled(true);
    }

}
