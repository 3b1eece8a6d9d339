/*
 * Splash screen that fades in its background and then sends the user on: to the welcome-picture
 * screen if the guide has not been shown, to the login screen, or through an automatic login with
 * saved credentials. onCreate leads through the fade animation to routeByLoginState, which either
 * redirects and finishes or calls login. login queues a load whose result loadData keeps in
 * loginResponse and refreshView inspects. Tapping switch_inv sets skipRequested, so the
 * environment picker routes instead of the animation end. After a successful login, policy
 * agreement is checked, and onActivityResult retries the login when the policy page returns OK.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Welcome extends BaseActivity {

    private static final String TAG = "Welcome";
    private RelativeLayout welcomeLayout;
    /**
     * LocationHelper singleton used here as the store for launch data, the guide flag, the last
     * login time, policy agreement and the saved credentials.
     */
    private LocationHelper accountManager;
    /**
     * When true, refreshView ignores the login response and opens the login screen.
     */
    boolean loginRequired;
    /**
     * Raw map from the last login call, written by loadData and read by refreshView. Its "state"
     * key holds a Boolean. Its "result" key holds a LoginResult when state is true and may hold an
     * ErrorResult when it is false. Cleared in onDestroy.
     */
    Map<String, Object> loginResponse;
    private ImageView backgroundImage;
    private LinearLayout loadingLayout;
    /**
     * True while the environment picker owns routing, so the end of the splash animation does
     * nothing; routeByLoginState resets it to false.
     */
    boolean skipRequested = false;
    TextView switchInvText;
    /**
     * onActivityResult retries the login only for this request code together with RESULT_OK.
     */
    public static final int POLICY_REQUEST_CODE = 1622;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        // Must be assigned before init(), because handleIntent already writes launch data through
        // it.
        accountManager = LocationHelper.getInstance(this);
        init();
    }

    private void init() {
        // The intent data is saved first, and the views must exist before the animation is
        // attached to welcomeLayout.
        handleIntent();
        initViews();
        startSplashAnimation();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Only a VIEW intent carries data to keep; its whole data string is handed to
        // saveLaunchData.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            accountManager.saveLaunchData(intent.getDataString());
        }
    }

    private void initViews() {
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_bg);
        backgroundImage = (ImageView) findViewById(R.id.background);
        ImageLoader.with(this).load(R.drawable.default_welcome).centerCrop().into(backgroundImage);
        loadingLayout = (LinearLayout) findViewById(R.id.logining);
        switchInvText = (TextView) findViewById(R.id.switch_inv);
        switchInvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens, so an animation that ends while the picker is
                // showing does not route on its own.
                skipRequested = true;
                showEnvDialog();
            }
        });
    }

    private void showEnvDialog() {
        // Avoids showing a dialog on an activity that is already closing.
        if(isFinishing()) {
            return;
        }
        final String[] dialogString = getResources().getStringArray(R.array.env_string);
        if (dialogString == null) {
            return;
        }
        // With no entries to pick, the method returns without routing; since skipRequested is
        // already true, the animation end will not route either.
        if (dialogString.length == 0) {
            return;
        }
        final ListDialog dialog = new ListDialog(this, dialogString, null);
        dialog.setTitle(getString(R.string.select_env));
        // Outside touches do not cancel the dialog, so only an item pick or a cancel leads on to
        // routing.
        dialog.setOutsideCancelable(false);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                CommonUtils.logDebug(TAG, "cancel dialog");
                // Cancelling keeps the current environment and continues with normal routing.
                routeByLoginState();
            }
        });
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                // Each of the first five positions sets a fixed ApiConfig.environment value. Any
                // other position leaves the value unchanged, but it is still applied and routing
                // still runs.
                if (position == 0) {
                    ApiConfig.environment = 3;
                } else if (position == 1) {
                    ApiConfig.environment = 5;
                } else if (position == 2) {
                    ApiConfig.environment = 1;
                } else if (position == 3) {
                    ApiConfig.environment = 0;
                } else if (position == 4) {
                    ApiConfig.environment = 6;
                }
                // The selection is applied before routing, so any login that follows runs after
                // it.
                ApiConfig.getInstance(Welcome.this).applyEnvironment(false);
                routeByLoginState();
            }
        });
    }

    /**
     * 开启启动屏动画
     */
    private void startSplashAnimation() {
        // Fades from 0.2 to full opacity over 1000 ms. No repeat count is set, so it runs once and
        // onAnimationEnd fires after about a second.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // A pending environment choice takes over routing instead.
                if (skipRequested) {
                    return;
                }
                onSplashFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (welcomeLayout != null) {
            welcomeLayout.setAnimation(alphaAnimation);
        }
        // The animation is started explicitly, even when welcomeLayout is null and nothing is
        // attached.
        alphaAnimation.start();
    }

    /**
     * When set, the next onResume clears it and runs routing once.
     */
    boolean pendingRouteOnResume = false;

    private void onSplashFinished() {
        routeByLoginState();
    }

    private void routeByLoginState() {
        skipRequested = false;
        // Users who have not seen the guide go to the welcome-picture screen instead of logging
        // in.
        if (accountManager.isGuideShown()) {
            long lastTime = accountManager.getLastLoginTime();
            // 超过30天未登录则清除保存的账号密码
            if (lastTime != 0 && System.currentTimeMillis() - lastTime > 2592000000L) {
                accountManager.saveCredentials(new LocationHelper.Credentials("", ""));
                LoginActivity.launch(this);
                finish();
                return;
            }
            // Without a network the automatic login cannot run, so the login screen opens instead.
            boolean networkOk = CommonUtils.isNetworkAvailable(Welcome.this);
            if (!networkOk) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            LocationHelper.Credentials c = accountManager.getCredentials();
            if (c == null) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            String userName = c.getUsername();
            String pwd = c.getPassword();
            // Both fields are needed for the automatic login; if either is empty, the user falls
            // back to manual login.
            if (CommonUtils.isEmpty(userName) || CommonUtils.isEmpty(pwd)) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            login(c.getUsername(), c.getPassword());
        } else {
            ShowWelcomePicture.start(this);
            finish();
        }
    }

    private void login(String username, String pwd) {
        // Unlike the routing checks, a missing network here only shows a toast and stays on this
        // screen. An empty username or password returns silently.
        boolean networkOk = CommonUtils.isNetworkAvailable(this);
        if (!networkOk) {
            showToast(getString(R.string.network_invalid));
            return;
        }
        if (CommonUtils.isEmpty(username)) {
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Type 100 tags the request so that loadData and refreshView take their login branches;
        // the same map carries the credentials to loadData.
        map.put("type", 100);
        map.put("username", username);
        map.put("pwd", pwd);
        startLoad(map, false);
        // The loading indicator stays visible until refreshView hides it for a login result.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData(Map<String, Object> map) {
        super.loadData(map);
        if (map == null) {
            return;
        }
        // The type is read back as an Integer. Only 100 is handled, and other types leave
        // loginResponse unchanged.
        Integer type = (Integer) map.get("type");
        if (type == 100) { // 登录认证
            String username = (String) map.get("username");
            String pwd = (String) map.get("pwd");
            loginResponse = ApiConfig.getInstance(this).login(username, pwd);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 100) { // 登录认证
            // Checked before the response is read, so when it is set the loading layout stays
            // visible while the login screen opens.
            if (loginRequired) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            CommonUtils.logInfo(TAG, "login ok and hide loading bar when welcome activity");
            loadingLayout.setVisibility(View.GONE);
            // A null or empty response counts as a failure and opens the login screen without a
            // toast.
            if (loginResponse == null) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            if (loginResponse.isEmpty()) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            Boolean success = (Boolean) loginResponse.get("state");
            if (success) {
                LoginResult result = (LoginResult) loginResponse.get("result");
                if (result == null) {
                    LoginActivity.launch(this);
                    finish();
                    return;
                }
                AttachUserResult user = result.getData();
                if (user == null) {
                    LoginActivity.launch(this);
                    finish();
                    return;
                }
                // loginLogic is true for a user of type 0. For any other type it is true when at
                // least one non-null group has status 1. Groups with statuses [0, 1] give true at
                // the second entry; [0, 2] or a null list leave it false.
                boolean loginLogic = false;
                if (user.getType() == 0) {
                    loginLogic = true;
                } else {
                    List<UserGroup> userGroups = user.getUserGroups();
                    if (userGroups != null) {
                        for (UserGroup group : userGroups) {
                            if (group != null && group.getStatus() == 1) {
                                loginLogic = true;
                                break;
                            }
                        }
                    }
                }
                if (loginLogic) {
                    // 登录成功且登录逻辑判断正确
                    boolean policyConfirmed = LocationHelper.getInstance(this).isPolicyAgreed();
                    // Without agreement, the flow stops at the dialog. Agreeing goes through the
                    // policy page and then onActivityResult, which logs in again.
                    if (!policyConfirmed) {
                        showPolicyDialog();
                        return;
                    }
                    // Checks run in order: forced password reset, incomplete registration, then an
                    // unconfirmed phone for type 0 users. The first match opens the login screen,
                    // in change-password mode for the reset case.
                    if (user.isResetPwd()) {
                        showToast(R.string.reset_init_pwd_string);
                        LoginActivity.launchWithChangePwd(Welcome.this, true);
                        finish();
                        return;
                    } else {
                        if (!user.getIntegrity()) {
                            showToast("请补全注册信息后再使用!");
                            LoginActivity.launch(Welcome.this);
                            finish();
                            return;
                        }
                        if (user.getType() == 0 && !user.isTelStatus()) {
                            showToast(R.string.confirm_phone_correct_first);
                            LoginActivity.launch(Welcome.this);
                            finish();
                            return;
                        }
                        enterMainScreen(user);
                        return;
                    }
                } else if (user.isFirstLogin()) {
                    Intent intent = new Intent(this, ShowCheckActivity.class);
                    String userString = new Gson().toJson(user, AttachUserResult.class);
                    intent.putExtra("userString", userString);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else {
                // Shows the server message when an ErrorResult is present, otherwise a generic
                // failure text.
                ErrorResult errorResult = (ErrorResult) loginResponse.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(getString(R.string.login_fail));
                }
            }

            // Reached by a failed login and by a user who passes neither the group check nor the
            // first-login check.
            LoginActivity.launch(this);
            finish();
        }
    }

    private void showPolicyDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonMode(2);

        dialog.setMessage((CharSequence) getString(R.string.agreement_new_version_tip));
        // Neither the back key nor an outside touch closes the dialog, so the user must either
        // reject, which closes all stacked activities, or open the policy page.
        dialog.setBackCancelable(false);
        dialog.setOutsideCancelable(false);
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setOnCancelClick(() -> rejectPolicy(dialog));
        dialog.setConfirmText(getString(R.string.go_read_and_agree));
        dialog.setOnConfirmClick(() -> openPolicyPage(dialog));

        dialog.showDialog();
    }

    private void rejectPolicy(ConfirmDialog dialog) {
        dialog.dismissDialog();
        // Records the rejection before finishing every activity held by ActivityStack.
        CommonUtils.setPolicyRejected(this, true);
        ActivityStack.getInstance().finishAll();
    }

    private void openPolicyPage(ConfirmDialog dialog) {
        dialog.dismissDialog();
        // The privacy version comes from the stored login user. If none is stored, the dialog just
        // closes and the splash stays open.
        AttachUserResult user = NetworkUtils.getLoginUser(this);
        if (null != user) {
            // The result comes back to onActivityResult under POLICY_REQUEST_CODE.
            PolicyWebViewActivity.start(this, user.getPrivacyVersion(), true, false, POLICY_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRouteOnResume) {
            // Cleared before routing so that a later resume does not route again.
            pendingRouteOnResume = false;
            onSplashFinished();
        }
    }

    private void requestPermissions(final Context context, String rationale, String[] permissions,
                                    final Runnable afterGranted, final Runnable afterDenied) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TedPermission.with(context).setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    if (afterGranted != null) {
                        afterGranted.run();
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {
                    if (arrayList != null) {
                        for (String denied : arrayList) {
                            if (!((Activity) context).shouldShowRequestPermissionRationale(denied)) {
                                final ConfirmDialog dialog = new ConfirmDialog(context);
                                dialog.setButtonMode(1);
                                dialog.setTitle("权限被拒绝");
                                dialog.setMessage((CharSequence) getString(R.string.permission_request_message));
                                dialog.setSingleButtonText(getString(R.string.go_to_set));
                                dialog.setOnSingleButtonClick(() -> {
                                    pendingRouteOnResume = true;
                                    dialog.dismissDialog();
                                    openPermissionManager(context);
                                });
                                dialog.setOutsideCancelable(false);
                                dialog.setBackCancelable(false);
                                dialog.showDialog();
                                return;
                            }
                        }
                    }
                    if (afterDenied != null) {
                        afterDenied.run();
                    }
                }
            }).setPermissions(permissions).check();
            return;
        }
        if (afterGranted != null) {
            afterGranted.run();
        }
    }

    /**
     * 登录成功后的跳转策略
     */
    private void enterMainScreen(AttachUserResult user) {
        // A null user returns without navigating, which leaves this screen open.
        if (user == null) {
            return;
        }
        LocationHelper.getInstance(this).setLoginExtra("");
        // Wjr accounts go to WJRMainActivity. Other users go to ShowCheckActivity on their first
        // login, otherwise to MainActivity when canEnterMain allows it.
        if (NetworkUtils.isWjrAccount(this)) {
            startActivity(new Intent(this, WJRMainActivity.class));
            finish();
        } else {
            Intent intent = null;
            if (user.isFirstLogin()) {
                intent = new Intent(this, ShowCheckActivity.class);
                // Passes the whole user to the next screen as a Gson JSON string under userString,
                // as refreshView also does.
                String userString = new Gson().toJson(user, AttachUserResult.class);
                intent.putExtra("userString", userString);
            } else {
                if (NetworkUtils.canEnterMain(this)) {
                    intent = new Intent(this, MainActivity.class);
                }
            }
            // If canEnterMain is false, intent stays null and the login screen opens instead.
            if (intent != null) {
                startActivity(intent);
            } else {
                LoginActivity.launch(this);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the login map and hands backgroundImage to CommonUtils.releaseImageView once the
        // activity goes away.
        if (loginResponse != null) {
            loginResponse.clear();
            loginResponse = null;
        }
        CommonUtils.releaseImageView(backgroundImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the saved-credential checks from routeByLoginState but skips the 30-day check.
        // The login call still checks the network itself.
        if (POLICY_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            LocationHelper.Credentials c = accountManager.getCredentials();
            if (c == null) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            String userName = c.getUsername();
            String pwd = c.getPassword();
            if (CommonUtils.isEmpty(userName) || CommonUtils.isEmpty(pwd)) {
                LoginActivity.launch(this);
                finish();
                return;
            }
            login(c.getUsername(), c.getPassword());
        }
    }
}
