/*
 * Runs the sign-in screen. It takes a user name and password, checks the network and the inputs,
 * and then sends a command-100 load; loadData turns that into a ServerApi login call and stores
 * the reply in loginResponse. refreshView then walks that reply to pick a single next step: the
 * agreement dialog, a forced password change, supplementary registration, phone confirmation, the
 * check screen, or the main screen. The static launch helpers prefill credentials through intent
 * extras, which onCreate and onStart copy into the fields. Most child-screen results come back
 * through onActivityResult, which fills the fields and calls attemptLogin again.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.ServerApi;
import com.veldafen.device.DeviceInfo;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.XEditText;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.PermissionHelper;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements
        OnCheckedChangeListener {
    /**
     * Request codes for the child screens. onActivityResult tells results apart by these, together
     * with 111110 for the password change and PRIVACY_REQUEST_CODE.
     */
    private final int requestActive = 101;
    private final int requestRegister = 102;
    private final int requestModifyPhone = 103;
    private XEditText userNameEdit;
    private LinearLayout cleanTextLayout;
    private XEditText pwdEdit;
    private ImageView switchPwdView;
    private CheckBox rememberPwdBox;
    private Button enterButton;
    private TextView registerNowView;
    private TextView forgetPwdView;
    private TextView activeAccountView;

    /**
     * Tracks whether the password is shown as plain text; togglePwdVisibility flips it on each tap
     * and picks the matching icon and input type.
     */
    boolean pwdVisible = false;

    private static final String TAG = "LoginActivity";
    /**
     * A single clear icon shared by both text watchers. initView builds it once and sets its
     * bounds, because setCompoundDrawables draws a drawable at its existing bounds.
     */
    Drawable clearIcon;
    /**
     * Written by loadData for command 100 and read by refreshView. Its "state" entry is a Boolean;
     * its "result" entry is a LoginResult on success and an ErrorResult on failure. onDestroy
     * empties it.
     */
    Map<String, Object> loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initView();
        String username = getIntent().getStringExtra("username");
        String pwd = getIntent().getStringExtra("password");
        // Fills both fields only when a user name was passed; a null password then leaves the
        // password field empty.
        if (!CommonUtils.isEmpty(username)) {
            userNameEdit.setText(username);
            pwdEdit.setText(pwd);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheckAgain is inherited. A true result from requestIO goes straight into
        // requestIOCallback(true), the same path a granted request takes.
        if (isNeedCheckAgain) {
            boolean isIOPermission = requestIO();
            if (isIOPermission) {
                requestIOCallback(true);
            }
        }
    }

    /**
     * With a null or empty message, the dialog falls back to R.string.change_pwd_dialog. The right
     * button opens ChangePwdActivity under 111110; onActivityResult later retries the login with
     * the returned "newPwd". The left button only starts a permission check, and only if none is
     * already running.
     */
    private void showChangePwdDialog(String changePwdMsg) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        CharSequence showChangePwdMsg = TextUtils.isEmpty(changePwdMsg) ? (CharSequence) getString(R.string.change_pwd_dialog) : (CharSequence) changePwdMsg;
        dialog.setMessage(showChangePwdMsg);
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                ChangePwdActivity.startForResult(LoginActivity.this, true, 111110);
            }
        });
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (!PermissionHelper.isRunning()) {
                    new PermissionHelper(LoginActivity.this).check(LoginActivity.this, true);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the extras are applied again on
        // each return. Unlike onCreate, the user name and the password are set independently of
        // each other.
        String username = getIntent().getStringExtra("username");
        String pwd = getIntent().getStringExtra("password");
        if (!CommonUtils.isEmpty(username)) {
            userNameEdit.setText(username);
        }
        if (!CommonUtils.isEmpty(pwd)){
            pwdEdit.setText(pwd);
        }
        // Shows the clear icon on prefilled fields whose text is not blank after trimming.
        if (!CommonUtils.isEmpty(userNameEdit.getText().toString().trim())){
            // Builds a fresh drawable and gives it bounds from its minimum size, since
            // setCompoundDrawables would otherwise draw it with empty bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.cancel_text_selector);
            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userNameEdit.setCompoundDrawables(null, null, drawable, null);
        }
        if (!CommonUtils.isEmpty(pwdEdit.getText().toString().trim())){
            Drawable drawable = getResources().getDrawable(R.drawable.cancel_text_selector);
            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            pwdEdit.setCompoundDrawables(null, null, drawable, null);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // The login screen hides the inherited title-bar title, right text and back text.
        tvMiddleTitle.setVisibility(View.GONE);
        tvRightText.setVisibility(View.GONE);
        tvBackText.setVisibility(View.GONE);
        userNameEdit = findViewById(R.id.user_name);
        userNameEdit.setDrawableRightListener(new XEditText.OnDrawableRightClickListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // On devices that DeviceInfo flags, the clear is posted 600 ms later instead of
                // running immediately inside the drawable click.
                if (DeviceInfo.needsDelay()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userNameEdit.setText("");
                        }
                    },600);
                }else{
                    userNameEdit.setText("");
                }
                

            }
        });
        // The watchers are field initializers, so they are already assigned before onCreate calls
        // initView.
        userNameEdit.addTextChangedListener(userNameWatcher);
        cleanTextLayout = (LinearLayout) findViewById(R.id.clean_text);
        pwdEdit = (XEditText) findViewById(R.id.user_pwd);
        pwdEdit.addTextChangedListener(pwdWatcher);
        pwdEdit.setDrawableRightListener(new XEditText.OnDrawableRightClickListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // Uses the same delayed-or-immediate clear as the user name field, applied to the
                // password field.
                if (DeviceInfo.needsDelay()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pwdEdit.setText("");
                        }
                    },600);
                }else{
                    pwdEdit.setText("");
                }
            }
        });

        switchPwdView = (ImageView) findViewById(R.id.switch_pwd);
        rememberPwdBox = (CheckBox) findViewById(R.id.remember_pwd);
        enterButton = (Button) findViewById(R.id.enter_btn);
        registerNowView = (TextView) findViewById(R.id.register_now);
        forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        activeAccountView = (TextView) findViewById(R.id.active_account);

        // Every click lands in onClick, which switches on the view id. The checkbox goes to
        // onCheckedChanged instead.
        cleanTextLayout.setOnClickListener(this);
        switchPwdView.setOnClickListener(this);
        rememberPwdBox.setOnCheckedChangeListener(this);
        enterButton.setOnClickListener(this);
        registerNowView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        activeAccountView.setOnClickListener(this);

        clearIcon = getResources().getDrawable(R.drawable.cancel_text_selector);
        clearIcon.setBounds(0, 0,
                clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());

        TextView tvLegalText = findViewById(R.id.login_legal_text);
        String legalText = getString(R.string.login_illegal_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(legalText);
        String agreementString = getString(R.string.services_agreement);
        int start = legalText.indexOf(agreementString);
        int end = start + agreementString.length();
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.links_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the policy page with version "v1" and request code 0; no handling in
                // onActivityResult matches code 0.
                PolicyWebViewActivity.start(LoginActivity.this, "v1", false, false, 0);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvLegalText.setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the tap highlight over the link.
        tvLegalText.setMovementMethod(LinkMovementMethod.getInstance());
        tvLegalText.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clean_text:
                clearUserName();
                break;
            case R.id.switch_pwd:
                togglePwdVisibility();
                break;
            case R.id.enter_btn:
                // Both values are trimmed, so leading and trailing spaces in the password are
                // dropped before it is checked and sent.
                String user = userNameEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                attemptLogin(user, pwd);
                break;
            case R.id.register_now:
                openRegister();
                break;
            case R.id.forget_pwd:
                openForgetPwd();
                break;
            case R.id.active_account:
                // On RESULT_OK, the requestActive branch of onActivityResult copies the returned
                // credentials into the fields.
                ActiveAccountActivity.startForResult(this, requestActive);
                break;
            case R.id.back_text:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getApplication().onTerminate();
        }
        return false;
    }

    /**
     * 登出服务器
     */
    private void requestLogout() {
        // Command 229 makes loadData call ServerApi logout. refreshView has no branch for 229, so
        // nothing on screen changes afterwards.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 229);
        startLoad(map);

    }


    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        if (params == null) return;

        // Every params map must carry "type" as an Integer; a missing key would fail when it is
        // unboxed here.
        int cmd = (Integer) params.get("type");
        if (cmd == 100) {

            String username = (String) params.get("username");
            String pwd = (String) params.get("pwd");
            // Stores the raw reply for refreshView, which reads it for the same command value 100.
            loginResponse = ServerApi.getInstance(this).login(username, pwd);

        } else if (cmd == 229) {
            ServerApi.getInstance(this).logout();
        }

    }

    @Override
    protected void refreshView(int cmd) {
        super.refreshView(cmd);

        if (cmd == 100) {
            // A null map and an empty map are treated alike: both show the timeout toast.
            if (loginResponse == null) {
                showToast(getString(R.string.login_timeout_retry));
                return;
            }
            if (loginResponse.isEmpty()) {
                showToast(getString(R.string.login_timeout_retry));
                return;
            }
            // The reply must contain "state" as a Boolean; a missing entry fails when it is
            // unboxed.
            boolean state = (Boolean) loginResponse.get("state");
            if (state) {
                LoginResult result = (LoginResult) loginResponse.get("result");
                if (null != result) {
                    AttachUserResult attachUserResult = result.getData();
                    if (null != attachUserResult) {
                        // The check passes for type 0 users, or for any user with at least one
                        // group whose status is 1. For example, type 2 with group statuses [0, 1]
                        // passes on the second group, and the loop stops there.
                        boolean isPassLocationCheck = attachUserResult.getType() == 0;

                        List<UserGroup> groups = attachUserResult.getUserGroups();
                        if (groups != null) {
                            for (UserGroup i : groups) {
                                if (i != null && i.getStatus() == 1) {
                                    isPassLocationCheck = true;
                                    break;
                                }
                            }
                        }
                        // The checks below run in a fixed order: agreement, password reset,
                        // integrity, phone, first login. Each one returns after starting its own
                        // step, so a single login reply triggers at most one step. The child
                        // screens then usually trigger a fresh attemptLogin, which runs the chain
                        // again.
                        if (isPassLocationCheck) {
                            if (!LocationHelper.getInstance(this).isAgreementAccepted()) {
                                showNewVersionDialog();
                                return;
                            }
                            // 下发修改密码
                            if (attachUserResult.isResetPwd()) {
                                showChangePwdDialog(attachUserResult.getResetPwdMsg());
                                return;
                            }

                            // 要求补录
                            if (!attachUserResult.getIntegrity()) {
                                // Collects the non-empty codes of the non-null groups as roles. It
                                // sends them with the trimmed credentials and the SUPPLE_ACTION
                                // ordinal as "src"; the requestRegister result logs in again after
                                // 400 ms.
                                ArrayList<String> roles = new ArrayList<>();
                                List<UserGroup> userGroups = attachUserResult.getUserGroups();
                                if (userGroups != null) {
                                    for (UserGroup i : userGroups) {
                                        if (i == null) {
                                            continue;
                                        }
                                        String code = i.getCode();
                                        if (!CommonUtils.isEmpty(code)) {
                                            roles.add(code);
                                        }
                                    }
                                }
                                Intent intent = new Intent(this, PhotoRegisterActivity.class);
                                intent.putStringArrayListExtra("roles", roles);
                                intent.putExtra("username", userNameEdit.getText().toString().trim());
                                intent.putExtra("password", pwdEdit.getText().toString().trim());
                                intent.putExtra("src", WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal());
                                startActivityForResult(intent, requestRegister);
                                return;
                            }

                            // 登录成功, 需要进入修改手机号
                            if (attachUserResult.getType() == 0
                                    && !attachUserResult.isTelStatus()) {
                                // With no phone on record, the user goes straight to
                                // ModifyPhoneActivity. Otherwise the stored number is shown in a
                                // confirmation dialog first.
                                if (CommonUtils.isEmpty(attachUserResult.getTelephone())) {
                                    showToast(R.string.write_your_telephone_first);
                                    ModifyPhoneActivity.start(this, requestModifyPhone);
                                } else {
                                    showPhoneConfirmDialog(attachUserResult.getTelephone());
                                }
                                return;
                            }

                            // First-time users of a non-zero type get the check screen instead,
                            // with the user serialized by Gson under "userString". Finishing here
                            // takes the login screen off the back stack.
                            if (attachUserResult.getType() != 0 && attachUserResult.isFirstLogin()) {
                                Intent intent = new Intent(this, ShowCheckActivity.class);
                                intent.putExtra("userString", new Gson().toJson(attachUserResult, AttachUserResult.class));
                                startActivity(intent);
                                this.finish();
                            } else {
                                navigateAfterLogin(attachUserResult);
                            }
                        } else if (attachUserResult.getType() != 0) {
                            Intent intent = new Intent(this, ShowCheckActivity.class);
                            intent.putExtra("userString", new Gson().toJson(attachUserResult, AttachUserResult.class));
                            startActivity(intent);
                            this.finish();
                            return;
                        }
                    }
                }
            } else {
                // On failure, the ErrorResult message is shown; when the reply has no result, the
                // timeout toast is shown instead.
                if (loginResponse.get("result") != null) {
                    ErrorResult errorResult = (ErrorResult) loginResponse.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(getString(R.string.login_timeout_retry));
                    }
                } else {
                    showToast(getString(R.string.login_timeout_retry));
                }
            }
        }

    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so only its two buttons close
     * it. The right button exits the app. The left button opens the privacy page, whose
     * PRIVACY_REQUEST_CODE result triggers a new login.
     */
    private void showNewVersionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        dialog.setMessage((CharSequence) getString(R.string.agreement_new_version_tip));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRightText(getString(R.string.cancel));
        dialog.setRightListener(() -> exitApp(dialog));
        dialog.setLeftText(getString(R.string.go_read_and_agree));
        dialog.setLeftListener(() -> openPrivacyPolicy(dialog));

        dialog.show();
    }

    private void exitApp(ConfirmDialog dialog) {
        dialog.dismiss();
        // Prepares the app for exit, then closes every activity tracked by ActivityStack.
        CommonUtils.prepareExit(LoginActivity.this, true);
        ActivityStack.getInstance().finishAll();
    }

    private void openPrivacyPolicy(ConfirmDialog dialog) {
        dialog.dismiss();
        // The privacy version comes from the user that NetworkUtils has stored. If that user is
        // null, the dialog simply closes and nothing opens.
        AttachUserResult data = NetworkUtils.getUser(LoginActivity.this);
        if (data != null) {
            PolicyWebViewActivity.start(LoginActivity.this, data.getPrivacyVersion(), true, false, PRIVACY_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginResponse != null) {
            loginResponse.clear();
        }
    }


    /**
     * requestIOCallback reads the "changePwd" extra once the IO permission is granted. Saved
     * credentials, when present, prefill the fields through onCreate and onStart.
     */
    public static void launchWithChangePwd(Context context, boolean needChangePwd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("changePwd", needChangePwd);
        LocationHelper.Credentials credentials = LocationHelper.getInstance(context).getSavedCredentials();
        if (credentials != null) {
            intent.putExtra("username", credentials.getUsername());
            intent.putExtra("password", credentials.getPassword());
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        launchWithChangePwd(context, false);
    }

    public static void launchWithCredentials(Context context, String username, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("username",username);
        intent.putExtra("password",password);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a context that is not an Activity.
     */
    public static void launchNewTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocationHelper.Credentials credentials = LocationHelper.getInstance(context).getSavedCredentials();
        if (credentials != null) {
            intent.putExtra("username", credentials.getUsername());
            intent.putExtra("password", credentials.getPassword());
        }
        context.startActivity(intent);
    }

    /**
     * 登录, 首先检查网络连接以及输入参数数据是否符合规则
     */
    private void attemptLogin(String user, String pwd) {
        // The checks run in order, network first, then user name, then password; each failure
        // shows one toast and stops there.
        final boolean networkIsLive = CommonUtils.isNetworkAvailable(LoginActivity.this);
        if (!networkIsLive) {
            showToast(getString(R.string.network_invalid));
            return;
        }
        if (CommonUtils.isEmpty(user)) {
            showToast(getString(R.string.input_user));
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            showToast(getString(R.string.please_input_pwd));
            return;
        }
        // These keys are exactly what loadData reads for command 100.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 100);
        map.put("username", user);
        map.put("pwd", pwd);
        startLoad(map);
    }

    TextWatcher userNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Trimming means a whitespace-only name removes the icon; for example, "  " trims to
            // "", so no icon is drawn.
            String name = s.toString().trim();
            if (CommonUtils.isEmpty(name)) {
                userNameEdit.setCompoundDrawables(null, null, null, null);
            } else {
                userNameEdit.setCompoundDrawables(null, null, clearIcon, null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Does the same as the user name watcher, for the password field.
            String name = s.toString().trim();
            if (CommonUtils.isEmpty(name)) {
                pwdEdit.setCompoundDrawables(null, null, null, null);
            } else {
                pwdEdit.setCompoundDrawables(null, null, clearIcon, null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void navigateAfterLogin(AttachUserResult result) {
        // The isWjrMode check comes before the null check, so navigateAfterLogin(null) still opens
        // WJRMainActivity in that mode. Outside that mode, a null result returns without leaving
        // this screen.
        if (NetworkUtils.isWjrMode(this)) {
            Intent intent = new Intent(this, WJRMainActivity.class);
            startActivity(intent);
            LoginActivity.this.finish();
            return;
        }
        if (result == null) {
            return;
        }
        Intent intent = null;

        if (result.isFirstLogin()) {
            intent = new Intent(this, ShowCheckActivity.class);
            intent.putExtra("userString", new Gson().toJson(result, AttachUserResult.class));
        } else {
            // When canEnterMain is false, intent stays null and the login screen remains.
            if (NetworkUtils.canEnterMain(this)) {
                intent = new Intent(this, MainActivity.class);
            }
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);
        LoginActivity.this.finish();
    }

    private void openRegister() {
        final boolean networkIsLive = CommonUtils.isNetworkAvailable(LoginActivity.this);
        if (!networkIsLive) {
            showToast(R.string.network_invalid);
            return;
        }
        SelectIdentifyActivity.start(this, false);
    }

    private void clearUserName() {
        userNameEdit.setText("");
    }

    private void togglePwdVisibility() {
        pwdVisible = !pwdVisible;
        // The visible state uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD on its own; the hidden state
        // combines TYPE_CLASS_TEXT with the password variation.
        switchPwdView.setBackgroundResource(pwdVisible ? R.drawable.pwd_show
                : R.drawable.pwd_hide);
        if (pwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void openForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    /**
     * The left "change" button opens ModifyPhoneActivity under requestModifyPhone. The right
     * "confirm" button sends the command-229 logout and then calls navigateAfterLogin(null).
     */
    private void showPhoneConfirmDialog(String phoneNumber) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        dialog.setTitle(getString(R.string.confirm_phone_correct_first));
        String content = getString(R.string.confirm_phone_format, phoneNumber);
        dialog.setMessage(content);
        dialog.setLeftText(getString(R.string.change));
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                ModifyPhoneActivity.start(LoginActivity.this, requestModifyPhone);
            }
        });
        dialog.setRightText(getString(R.string.confirm));
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                requestLogout();
                navigateAfterLogin(null);
            }
        });
        dialog.show();
    }

    /**
     * Shared by openPrivacyPolicy and onActivityResult, so the privacy result can be told apart
     * from the other request codes.
     */
    public static final int PRIVACY_REQUEST_CODE = 1622;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped for every request code.
        if (resultCode != RESULT_OK){
            return;
        }
        if (requestCode == requestActive) {
            // Reads the extras without checking data for null, so this result must always carry an
            // intent.
            String user = data.getStringExtra("username");
            String pwd = data.getStringExtra("password");
            if (!CommonUtils.isEmpty(user)) {
                userNameEdit.setText(user);
                pwdEdit.setText(pwd);
            }
        } else if (requestCode == 111110) {
            // 登录成功后, 下发修改密码
            if (data != null) {
                // Shows the new password and retries the login with the trimmed user name and the
                // returned password as given.
                String mNewPwd = data.getStringExtra("newPwd");
                pwdEdit.setText(mNewPwd);
                attemptLogin(userNameEdit.getText().toString().trim(), mNewPwd);
            }

        } else if (requestCode == requestModifyPhone) {
            // 修改手机号返回
            navigateAfterLogin(null);
        } else if (requestCode == requestRegister) {
            if (data == null){
                return;
            }
            final String username = data.getStringExtra("username");
            final String password = data.getStringExtra("password");
            // Waits 400 ms before filling the fields and logging in, and does both only when the
            // user name and the password are non-empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isEmpty(username) && !CommonUtils.isEmpty(password)){
                        userNameEdit.setText(username);
                        pwdEdit.setText(password);
                        attemptLogin(username,password);
                    }
                }
            },400);

        } else if (requestCode == PRIVACY_REQUEST_CODE) {
            // 再次检查
            attemptLogin(userNameEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
        }

    }

    @Override
    protected void requestIOCallback(boolean isGetPermission) {
        super.requestIOCallback(isGetPermission);
        if (isGetPermission) {
            // The "changePwd" flag comes from launchWithChangePwd. Without it, a permission check
            // starts unless one is already running.
            boolean isChangePwd = getIntent().getBooleanExtra("changePwd", false);
            if (isChangePwd) {
                showChangePwdDialog(null);
            } else if (!PermissionHelper.isRunning()){
                new PermissionHelper(this).check(this, true);
            }
        } else {
            // A refused IO permission shows the refusal dialog with the IO explanation message.
            showPermissionRefusedDialog(R.string.io_permission_request_message, false);
        }
    }
}
