/*
 * Signs a user in from an ID card number or mobile number passed in the launch intent, then opens
 * the home screen that fits the account. On the older platform it fetches a password with those
 * numbers and runs an OAuth request on a background task. On the newer platform it chains several
 * steps: server time, then a signed token, user info, a test-mode flag, and a role check.
 * Communities and code-type lists are loaded when needed, and the flow ends by picking a
 * community. Network callbacks post the next step to mHandler, which runs it on the main thread.
 * FileService stores the chosen role, the community list and the selected community, and
 * loginSuccess is re-entered after each step until both checks pass.
 */
package com.taltatec.fpm.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseActivity;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.bean.entity.v1.GetUserPasswordEntity;
import com.taltatec.fpm.bean.entity.v1.GetUserPasswordRequestEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.entity.v1.OAuthJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjServerTimeMillsEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCodeTypeListRequest;
import com.taltatec.fpm.http.v1.HttpGetPasswordRequest;
import com.taltatec.fpm.http.v2.HttpGetMediaTestFlagRequest;
import com.taltatec.fpm.http.v2.HttpGetServerTimeMillsRequest;
import com.taltatec.fpm.http.v2.HttpGetTokenWithSignRequest;
import com.taltatec.fpm.http.v2.HttpGetUserCommunityRequest;
import com.taltatec.fpm.http.v2.HttpGetUserInfoRequest;
import com.taltatec.fpm.storage.BluetoothReaderConfig;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.storage.UserConfig;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;
import com.taltatec.fpm.utils.Base64Utils;

import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TaltaTecLoginActivity extends BaseActivity {

    /**
     * Message codes for mHandler, each naming the step the handler runs next.
     * MSG_GET_TOKEN_SUCCESS is protected so a subclass can feed a token in through setTokenGetted.
     */
    private static final int MSG_GET_TIMEMILLS_UPDATE = 9;
    protected static final int MSG_GET_TOKEN_SUCCESS = 10;
    private static final int MSG_GET_COMMS=11;
    private static final int MSG_GET_CODE_LIST=12;
    private static final int MSG_USER_LOGIN_SUCCESS=13;
    private static final int MSG_PICK_ROLE=14;
    private static final int MSG_PICK_COMMUNITY =15;
    private static final int MSG_NO_COMMUNITY_DATA = 16;
    private static final int MSG_NO_ROLE_DATE = 17;

    /**
     * The app-wide authorization store, assigned in onCreate before any request starts; every save
     * and read of credentials goes through it.
     */
    private TaltaTecAuthorizationUtils mAuthorizationManager;
    private HttpGetPasswordRequest mGetPasswordHttpRequest;
    private GetUserPasswordEntity mGetUserPasswordEntity;
    /**
     * Non-null only while the older-platform OAuth task runs; attemptLogin checks it so a second
     * task is never started, and the task resets it when it finishes or is cancelled.
     */
    private UserLoginTask mAuthTask = null;
    /**
     * Created on the thread that builds the activity, so every step posted here runs on the UI
     * thread. Each case catches and prints its own exception, so a failing step ends that path
     * without crashing the activity.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            
            switch (msg.what) {
            case MSG_GET_TIMEMILLS_UPDATE://获取组网时间返回，发起获取签名Token请求
                try {
                    // msg.obj is the Long posted by getServerTimeMills, kept as its decimal text
                    // because the token request takes a string; a value of 1234 becomes "1234".
                    mServerCurrentTimeMills=String.valueOf(msg.obj);
                    getSignToken(mIdCardNo, mMobileNo);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_GET_TOKEN_SUCCESS://签名token获取成功，发起创建用户信息请求
                try {
                    String accessToken=String.valueOf(msg.obj);
                    // mUser was set by getSignToken before the token request, so it already holds
                    // the login name the converted credentials are saved under.
                    getUserInfo(accessToken, mUser);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true here and false elsewhere makes no difference, because the Handler
                // has no handleMessage override to fall through to.
                return true;
            case MSG_USER_LOGIN_SUCCESS: {
                try {
                    loginSuccess();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MSG_PICK_ROLE: {
                try {
                    showRolePick();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MSG_PICK_COMMUNITY: {
                try {
                    showCommunityPick();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MSG_GET_COMMS:{
                try {
                    // The saved role's code picks which communities the server lists, so a role
                    // must have been stored by setRoleBean (through showRolePick or checkUserRole)
                    // before this message is sent; a missing role throws here and is only printed.
                    SjUserInfoEntity.GroupsBean roleBean = FileService.getRoleBean();
                    UserInfo userInfo=mAuthorizationManager.getUserInfo();
                    getUserCommList(userInfo.getAccessToken(),userInfo.getUid(),roleBean.getCode());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case MSG_GET_CODE_LIST:{
                try {
                    // msg.obj is one entry of mCodeKeyArray, sent either by getUserCommList for
                    // index 0 or by getCodeTypeList for the following indexes.
                    String code=(String)msg.obj;
                    getCodeTypeList(mAuthorizationManager.getUserInfo().getAccessToken(),code);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case MSG_NO_COMMUNITY_DATA:{
                try {
                    showNoCommunityDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case MSG_NO_ROLE_DATE:{
                try {
                    showNoRoleDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
            }
            return false;
        }
    });
    private View mProgressView;

    private HttpGetTokenWithSignRequest mHttpGetTokenRequest;
    private HttpGetUserInfoRequest mHttpGetUserInfoRequest;
    private HttpGetUserCommunityRequest mHttpGetUserCommunityRequest;
    private HttpGetCodeTypeListRequest mHttpGetCodeTypeListRequest;
    private HttpGetMediaTestFlagRequest mHttpGetMediaTestFlagRequest;
    private HttpGetServerTimeMillsRequest mHttpGetServerTimeMillsRequest;
    /**
     * Login name shared by the token request and the saved v1 credentials: the ID card number when
     * present, otherwise the mobile number.
     */
    private String mUser;
    
    /**
     * Last signed-token response; only its status, isRel flag and data are read.
     */
    private SjResponseEntity mLoginResultEntity;
    private String mServerCurrentTimeMills;


    /**
     * Keys of the code-type lists to download, filled only on the new platform; mCodeIndex is the
     * key currently being fetched and is reset to 0 whenever a fresh community list is saved.
     */
    private String[] mCodeKeyArray;
    private int mCodeIndex=0;


    /**
     * The extra keys "id_card" and "mobile_phone" must match the ones read in onGetIntent.
     */
    public static Intent getLoginIntent(String idCard, String telphone, Context ctx) {
        Intent intent = new Intent(ctx, TaltaTecLoginActivity.class);
        intent.putExtra("id_card", idCard);
        intent.putExtra("mobile_phone", telphone);
        return intent;
    }
    
    
    /**
     * Read from the intent in onCreate; at least one must be non-empty or the activity closes at
     * once.
     */
    protected String mIdCardNo;
    protected String mMobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sj_activity_login);
        initViews();
        initListeners();
        mAuthorizationManager = App.getInstance().mAuthorizeManager;
        mAuthorizationManager.clearUserInfo();
        mUserInfo = mAuthorizationManager.getUserInfo();
        mSjUserInfo = mAuthorizationManager.getUserInfoV2();
        FileService.clearCacheSharePreference();
        BluetoothReaderConfig.resetCustomInfo();
        UserConfig.setShowTest(false);
        onGetIntent();
        // Either number alone is enough; only when both are empty does the screen show a toast and
        // close.
        if (TextUtils.isEmpty(mIdCardNo) && TextUtils.isEmpty(mMobileNo)) {
            showToast(getString(R.string.invaild_id_data));
            finish();
            return;
        }
        if(isNewPlatform()){
            // The key array must be loaded before the chain starts, because the community-list
            // callback indexes it once the list is saved.
            mCodeKeyArray= DataMaps.DataMapType.getNameArray();
            onStartLogin();
        }else{
            httpRequestGetPassword(mIdCardNo,mMobileNo);
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mGetPasswordHttpRequest != null) {
            try {
                mGetPasswordHttpRequest.cancel();
            }catch (Exception e) {
                e.printStackTrace();
            }
            mGetPasswordHttpRequest = null;
        }
        if(mHttpGetUserInfoRequest!=null){
            mHttpGetUserInfoRequest.cancel();
            mHttpGetUserInfoRequest=null;
        }
        if(mHttpGetUserCommunityRequest!=null){
            mHttpGetUserCommunityRequest.cancel();
            mHttpGetUserCommunityRequest=null;
        }
        if(mHttpGetCodeTypeListRequest!=null){
            mHttpGetCodeTypeListRequest.cancel();
            mHttpGetCodeTypeListRequest=null;
        }
        if(mHttpGetMediaTestFlagRequest!=null){
            mHttpGetMediaTestFlagRequest.cancel();
            mHttpGetMediaTestFlagRequest=null;
        }
    }

    /**
     * Protected so a subclass can supply the two numbers another way; onCreate reads the fields
     * right after this call.
     */
    protected void onGetIntent() {
        Intent intent = getIntent();
        mIdCardNo=intent.getStringExtra("id_card");
        mMobileNo=intent.getStringExtra("mobile_phone");
    }
    
    /**
     * Entry point of the new-platform chain; the server time must come first because the
     * signed-token request needs it.
     */
    protected void onStartLogin() {
        getServerTimeMills();
    }

    /**
     * Posts the token through the handler so getUserInfo runs on the UI thread rather than inside
     * the network callback.
     */
    protected void setTokenGetted(String result) {
        Message msg=mHandler.obtainMessage(MSG_GET_TOKEN_SUCCESS,result);
        mHandler.sendMessage(msg);
    }
    
    private void initViews() {
        mProgressView = findViewById(R.id.login_progress);
    }

    /**
     * In test builds a click on the title opens host configuration; the try block covers a layout
     * where the title view is absent and findViewById returns null.
     */
    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (AppConfig.isTestVersion()) {
            try {
                findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setHostConfigOnClick();
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the user and password returned by the password request as the OAuth client id and
     * secret, so httpRequestGetPassword must have stored mGetUserPasswordEntity first.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        showProgress(true);
        mAuthTask = new UserLoginTask(mGetUserPasswordEntity.getUser(), mGetUserPasswordEntity.getPassword());
        mAuthTask.execute((Void) null);
    }

    /**
     * On API 13 and later the view is made visible before the fade so a fade-in can be seen, and
     * the end listener sets GONE again after a fade-out; older versions just switch visibility.
     */
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);

        }
    }
    
    /**
     * Older-platform first step: sends the ID card, mobile and a key decoded from a Base64
     * constant. Only a response whose code is "000" stores the entity and starts the OAuth task;
     * any other code, a null result or a failure just hides the progress view.
     */
    private void httpRequestGetPassword(String idCard, String telPhone) {
        GetUserPasswordRequestEntity loadData = new GetUserPasswordRequestEntity();
        loadData.setIdCard(idCard);
        loadData.setMobile(telPhone);
        String privateKey = Base64Utils.decode("c2puZXRfbWQ1");
        loadData.setPrivateKey(privateKey);
        mGetPasswordHttpRequest = new HttpGetPasswordRequest(loadData, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                showProgress(false);
            }

            @Override
            public void onError() {
                showProgress(false);
            }

            @Override
            public void onSuccess(Object object) {
                showProgress(false);
                if (object != null) {
                    GetUserPasswordEntity entity = (GetUserPasswordEntity)object;
                    if ("000".equals(entity.getCode())) {
                        mGetUserPasswordEntity = entity;
                        attemptLogin();
                        return;
                    }
                }
            }
        });
        // executeAsync reports whether the request started, so the spinner shows only for a
        // request that is actually running.
        if (mGetPasswordHttpRequest.executeAsync()) {
            showProgress(true);
        } else {
            showProgress(false);
        }
    }

    /**
     * When the saved config id differs from the current user's id, the previous user's attribute
     * preferences are cleared before the new id is saved. On the new platform each check may post
     * a follow-up message and return false. That follow-up ends by posting MSG_USER_LOGIN_SUCCESS
     * again, so this method runs repeatedly until both the role and the community are settled.
     */
    private void loginSuccess() {
        if (!mAuthorizationManager.getUserID().equals(FileService.getUserConfigId())) {
            FileService.clearUserAttrCfgSharePreference();
        }
        FileService.setUserConfigId(mAuthorizationManager.getUserID());
        if(isNewPlatform()){
            if(!checkUserRole()){
                return;
            }
            if(!checkUserCommList()){
                return;
            }
        }
        // New-platform routing depends on the saved role: house-check permission opens the admin
        // screen, fraud-publicity roles open FangZhaActivity, and all others open the main screen.
        // The old platform routes only on the admin flag.
        Intent intent = new Intent();
        if(isNewPlatform()){
            //新平台
            if (TaltaTecAuthorizationUtils.hasCheckHousePermission(getUserRole())) {
                intent.setClass(this, TaltaTecAdminFirstActivity.class);
            } else if(TaltaTecAuthorizationUtils.isFraudPub(getUserRole())) {
                intent.setClass(this, FangZhaActivity.class);
            }  else {
                intent.setClass(this, TaltaTecMainActivity.class);
            }
        }else{
            //旧平台
            if (mAuthorizationManager.isAdminUser()) {
                intent.setClass(this, TaltaTecAdminFirstActivity.class);
            } else {
                intent.setClass(this, TaltaTecMainActivity.class);
            }
        }

        startActivity(intent);
        // Finishing the login screen keeps Back from returning to it after navigation.
        finish();
    }



    /**
     * Returns true only when a usable role is saved. With no groups it shows the no-role dialog.
     * With no saved role it asks for one, even for a single-group user, because this check comes
     * before the size check. With exactly one group that group is saved and accepted. Otherwise
     * the saved code must appear in the groups: groups A and B with B saved gives true, while a
     * saved C clears the community data and shows the picker.
     */
    private boolean checkUserRole() {
        SjUserInfoEntity.GroupsBean roleBean= FileService.getRoleBean();
        List<SjUserInfoEntity.GroupsBean> groupsBeans= mAuthorizationManager.getUserInfoV2().getGroups();
        if(groupsBeans==null || groupsBeans.size()==0){
            showToast(getString(R.string.user_no_role_type));
            mHandler.sendEmptyMessage(MSG_NO_ROLE_DATE);
            return false;
        }
        if(roleBean==null){
            //第一次登录，或者缓存已经清理
            FileService.setUserCommunityBean(null);
            FileService.setUserCommunityBeanList(null);
            mHandler.sendEmptyMessage(MSG_PICK_ROLE);
            return false;
        }
        if(groupsBeans.size()==1){
            FileService.setRoleBean(groupsBeans.get(0));//只有一个Role，不显示选择框。
            return true;
        }
        boolean find=false;
        for(SjUserInfoEntity.GroupsBean item:groupsBeans){
            if(item.getCode().equals(roleBean.getCode())){
                find=true;
                break;
            }
        }
        if(!find){
            FileService.setUserCommunityBean(null);
            FileService.setUserCommunityBeanList(null);
            mHandler.sendEmptyMessage(MSG_PICK_ROLE);
            return false;
        }
        return true;
    }

    /**
     * Fraud-publicity roles skip communities entirely. A missing or empty cached list triggers a
     * fetch, and a missing selection opens the picker. A single row is saved and accepted whatever
     * was selected before. Otherwise the saved community's areaid must appear in the list.
     */
    private boolean checkUserCommList() {
        //检查到是否为金融巡Role，若是则不需要小区列表。
        if(TaltaTecAuthorizationUtils.isFraudPub(getUserRole())){
            return true;
        }
        SjCommunityListEntity listEntity=FileService.getUserCommunityBeanList();
        if(listEntity==null || listEntity.getData() == null || listEntity.getData().getRows().size()==0){
            mHandler.sendEmptyMessage(MSG_GET_COMMS);
            return false;
        }
        SjCommunityListEntity.DataBean.RowsBean userSelect= FileService.getUserCommunityBean();
        if(userSelect==null){
            //第一次登录，或者缓存已经清理
            mHandler.sendEmptyMessage(MSG_PICK_COMMUNITY);
            return false;
        }
        List<SjCommunityListEntity.DataBean.RowsBean> list=listEntity.getData().getRows();
        if(list.size()==1){
            FileService.setUserCommunityBean(list.get(0));//只有一个项目，不显示选择框。
            return true;
        }
        boolean find=false;
        for(SjCommunityListEntity.DataBean.RowsBean item:list){
            // Areaids are ints compared by value, so a selection stays valid across a reloaded
            // list as long as the same id is present.
            if(item.getAreaid()==userSelect.getAreaid()){
                find=true;
                break;
            }
        }
        if(!find){
            mHandler.sendEmptyMessage(MSG_PICK_COMMUNITY);
            return false;
        }
        return true;
    }

    //角色选择框
    private boolean showRolePick() {
        // Returns false without showing anything when there are no groups. Codes and names are
        // copied into parallel arrays, so position which in the dialog maps to
        // mRoleItemIDs[which].
        final List<SjUserInfoEntity.GroupsBean> mNewRoleList= mAuthorizationManager.getUserInfoV2().getGroups();
        if(mNewRoleList==null || mNewRoleList.size()==0){
            return false;
        }
        int size = mNewRoleList.size();
        final String[] mRoleItemIDs=new String[size];
        final String[] mRoleItems = new String[size];
        for(int index = 0; index < size; ++index) {
            SjUserInfoEntity.GroupsBean item=mNewRoleList.get(index);
            mRoleItemIDs[index]=item.getCode();
            mRoleItems[index] = item.getName();
        }
        
        SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
        builder.setTitle(getString(R.string.belong_role_list));
        builder.setItems(mRoleItems);
        builder.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                for(SjUserInfoEntity.GroupsBean item:mNewRoleList){
                    // The group is matched by code rather than taken by index, so the saved bean
                    // is the list's own object for that code.
                    if(!item.getCode().equals(mRoleItemIDs[which])){
                        continue;
                    }
                    FileService.setRoleBean(item);
                    //若为金融巡，则直接进入首页
                    if(TaltaTecAuthorizationUtils.isFraudPub(getUserRole())){
                        mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
                    }else{
                        mHandler.sendEmptyMessage(MSG_GET_COMMS);//需要去请求小区列表
                    }
                    break;
                }
                dialog.dismiss();
            }
        });
        
        // The dialog cannot be dismissed without a choice, because the login flow only continues
        // from the click handler.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        
        SingleChoiceDialogFragment dialog = builder.create();
        dialog.show(mFragmentManager, dialog.getClass().getSimpleName());
        return  true;
    }

    //小区选择框
    private boolean showCommunityPick() {
        // Returns false when there is no cached list or it has no rows; otherwise it builds areaid
        // and name arrays in the same order for the dialog.
        if(FileService.getUserCommunityBeanList()==null){
            return false;
        }
        final List<SjCommunityListEntity.DataBean.RowsBean> mNewAllCommunityList= FileService.getUserCommunityBeanList().getData().getRows();
        if(mNewAllCommunityList==null || mNewAllCommunityList.size()==0){
            return false;
        }
        int size = mNewAllCommunityList.size();
        final int[] mAllCommsItemIDs = new int[size];
        final String[] mAllCommsItems = new String[size];
        for(int index = 0; index < size; ++index) {
            SjCommunityListEntity.DataBean.RowsBean item=mNewAllCommunityList.get(index);
            mAllCommsItemIDs[index]=item.getAreaid();
            mAllCommsItems[index] = item.getCommname();
        }
        
        SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
        builder.setTitle(getString(R.string.belong_community_list));
        builder.setItems(mAllCommsItems);
        builder.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                for(SjCommunityListEntity.DataBean.RowsBean item:mNewAllCommunityList){
                    if(item.getAreaid()==mAllCommsItemIDs[which]){
                        //找到选择的小区
                        FileService.setUserCommunityBean(item);
                        mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
        
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        
        SingleChoiceDialogFragment dialog = builder.create();
        dialog.show(mFragmentManager, dialog.getClass().getSimpleName());
        return  true;
    }
    //无小区数据的提示框
    private void showNoCommunityDialog(){
        // With more than one role the user may switch. Clearing the saved role makes checkUserRole
        // and the picker treat it as unset, and the exit button closes the login screen in either
        // case.
        int roleNum=mAuthorizationManager.getUserInfoV2().getGroups().size();
        AlertDialog.Builder builder = new BaseAlertBuilder(this);
        builder.setTitle(R.string.alert_title);
        if(roleNum>1){
            builder.setMessage(R.string.tip_no_commlist_pls_switch_other_role);
            builder.setPositiveButton(R.string.btn_switch_role, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FileService.setRoleBean(null);
                    mHandler.sendEmptyMessage(MSG_PICK_ROLE);
                    dialog.dismiss();
                }
            });
        }else{
            builder.setMessage(R.string.tip_no_commlist);
        }
        builder.setNegativeButton(R.string.sj_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    //无角色数据的提示框
    private void showNoRoleDialog() {
        // With no role at all the only way out of this dialog is exit, since the flow cannot
        // continue.
        AlertDialog.Builder builder = new BaseAlertBuilder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.user_no_role_type);
        builder.setNegativeButton(R.string.sj_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    //退出登录
    private void exitLogin() {
        finish();
    }




    /**
     * Any earlier time request is cancelled first. On success the server time is posted as a Long
     * to the handler, while errors and failures only clear the field. isKill() returning true
     * stops a callback before it touches anything else.
     */
    private void getServerTimeMills() {
        if (mHttpGetServerTimeMillsRequest != null) {
            mHttpGetServerTimeMillsRequest.cancel();
        }
        mHttpGetServerTimeMillsRequest = new HttpGetServerTimeMillsRequest(new OnHttpRequestListener() {

            @Override
            public void onError() {
                mHttpGetServerTimeMillsRequest = null;
                if (isKill()) return;
                
            }

            @Override
            public void onFailed() {
                mHttpGetServerTimeMillsRequest = null;
                if (isKill()) return;
                
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetServerTimeMillsRequest = null;
                if (isKill()) return;
                
                if ((object instanceof SjServerTimeMillsEntity)) {
                    SjServerTimeMillsEntity loadResult = (SjServerTimeMillsEntity)object;
                    Message msg=mHandler.obtainMessage(MSG_GET_TIMEMILLS_UPDATE,Long.valueOf(loadResult.getData()));
                    mHandler.sendMessage(msg);
                }
            }
        });
        // A request that did not start is dropped so the next call does not try to cancel it.
        if (!mHttpGetServerTimeMillsRequest.executeAsync()) {
            mHttpGetServerTimeMillsRequest = null;
        }
    }
    
    
    /**
     * Only one token request runs at a time, and nothing is sent when both numbers are empty. The
     * login name prefers the ID card: an empty ID card with mobile "m" gives mUser "m".
     */
    private void getSignToken(String idCard, String mobile) {
        if(mHttpGetTokenRequest!=null) {
            return;
        }
        if(TextUtils.isEmpty(idCard) && TextUtils.isEmpty(mobile)) {
            return;
        }
        mUser = idCard;
        if (TextUtils.isEmpty(mUser)) {
            mUser = mobile;
        }
        
        mHttpGetTokenRequest=new HttpGetTokenWithSignRequest(mUser, mServerCurrentTimeMills,new OnHttpRequestListener() {
            
            @Override
            public void onSuccess(Object object) {
                showProgress(false);
                mHttpGetTokenRequest = null;
                if (object instanceof SjResponseEntity) {
                    mLoginResultEntity = (SjResponseEntity)object;
                    // The token counts only when the status equals CODE_V2_STATUS_OK and isRel()
                    // is true; its data field is the access token handed to getUserInfo.
                    if (mLoginResultEntity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && mLoginResultEntity.isRel()) {
                        setTokenGetted(mLoginResultEntity.getData());
                        return;
                    }
                }
            }
            
            @Override
            public void onFailed() {
                showProgress(false);
            }
            
            @Override
            public void onError() {
                showProgress(false);
            }
        });
        if(mHttpGetTokenRequest.executeAsync()){
            showProgress(true);
        }else{
            showProgress(false);
        }
    }

    /**
     * Older-platform OAuth login run off the UI thread. The OkHttp call is made synchronously
     * inside doInBackground, and the result goes back through mHandler.
     */
    private class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mClientId;
        private final String mClientSecret;
        private OAuthJsonEntity mRespone;
        private JsonEntity mErrorInfo;

        UserLoginTask(String clientid, String clientsecret) {
            mClientId = clientid;
            mClientSecret = clientsecret;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                Call call = HttpRequest.getUserAuthRequestCall(mClientId,mClientSecret).buildCall();
                Response response = call.execute();
                // Only an HTTP 200 body is parsed. When both the access token and the scope are
                // non-empty, the result of saveAuth becomes the task result; otherwise the same
                // body is read again as an error entity. Any other status code or any exception
                // yields false.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String responeStr = response.body().string();
                    Gson gson = new Gson();    
                    mRespone = gson.fromJson(responeStr, new TypeToken<OAuthJsonEntity>(){}.getType());
                    if (!TextUtils.isEmpty(mRespone.getAccessToken()) && !TextUtils.isEmpty(mRespone.getScope())) {
                        return mAuthorizationManager.saveAuth(mRespone, mClientId,mClientSecret);
                    } else {
                        mErrorInfo=gson.fromJson(responeStr, new TypeToken<JsonEntity>(){}.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Clearing mAuthTask first lets attemptLogin start a new task later. On success,
            // loginSuccess skips the role and community checks because this path runs only on the
            // old platform.
            mAuthTask = null;
            showProgress(false);

            if (success) {
                mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
            } else {
                if (mErrorInfo != null) {
                    String errorcode=mErrorInfo.getCode();
                    "400".equals(errorcode);
                }
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            showProgress(false);
        }
    }
    
    
    /**
     * Only one user-info request runs at a time. A result with a non-empty id is saved as v2 data,
     * then converted to v1 credentials saved under the login name with a decoded constant as the
     * secret. The && means the v1 save runs only after the v2 save succeeds. When both succeed,
     * the cached user copies are refreshed and the test-flag request follows; otherwise nothing
     * further is posted.
     */
    private void getUserInfo(String accessToken, final String user) {
        if(mHttpGetUserInfoRequest != null) {
            return;
        }
        mHttpGetUserInfoRequest = new HttpGetUserInfoRequest(accessToken, new OnHttpRequestListener() {

            @Override
            public void onError() {
                showProgress(false);
                // Cancelling and nulling in every callback reopens the guard at the top so a later
                // call can send again.
                mHttpGetUserInfoRequest.cancel();
                mHttpGetUserInfoRequest = null;
            }

            @Override
            public void onFailed() {
                showProgress(false);
                mHttpGetUserInfoRequest.cancel();
                mHttpGetUserInfoRequest = null;
            }

            @Override
            public void onSuccess(Object object) {
                showProgress(false);
                mHttpGetUserInfoRequest.cancel();
                mHttpGetUserInfoRequest = null;
                if (object instanceof SjUserInfoEntity) {
                    SjUserInfoEntity loadResult = (SjUserInfoEntity)object;
                    if (!TextUtils.isEmpty(loadResult.getId())) {
                        try {
                            if(mAuthorizationManager.saveAuthV2(loadResult)
                                    && mAuthorizationManager.saveAuth(mAuthorizationManager.convertV2ToV1Auth(loadResult, accessToken),
                                                                      user, Base64Utils.decode("cGFzc3dvcmQxMTAxMTkxMjA="))) {
                                mUserInfo = mAuthorizationManager.getUserInfo();
                                mSjUserInfo = mAuthorizationManager.getUserInfoV2();
                                //保存完Token后，请求测试开关配置
                                testFlag();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        if(mHttpGetUserInfoRequest.executeAsync()){
            showProgress(true);
        } else {
            mHttpGetUserInfoRequest.cancel();
            mHttpGetUserInfoRequest = null;
        }
    }

    //get User Community List
    private void getUserCommList(String accessToken, String uid,String code) {
        if(mHttpGetUserCommunityRequest!=null){
            return;
        }
        mHttpGetUserCommunityRequest=new HttpGetUserCommunityRequest(accessToken, uid,code, new OnHttpRequestListener() {
            @Override
            public void onError() {
                showProgress(false);
                mHttpGetUserCommunityRequest=null;
            }

            @Override
            public void onFailed() {
                showProgress(false);
                mHttpGetUserCommunityRequest=null;
            }

            @Override
            public void onSuccess(Object object) {
                showProgress(false);
                mHttpGetUserCommunityRequest=null;
                if (object instanceof SjCommunityListEntity) {
                    SjCommunityListEntity loadResult=(SjCommunityListEntity)object;
                    if(loadResult.getStatus()==HttpRequest.CODE_V2_STATUS_OK){
                        if(loadResult.getData().getTotal()<=0){
                            mHandler.sendEmptyMessage(MSG_NO_COMMUNITY_DATA);
                        }else{
                            boolean saveSuccess=FileService.setUserCommunityBeanList(loadResult);
                            if(saveSuccess){
                                mCodeIndex=0;
                                Message msg=mHandler.obtainMessage(MSG_GET_CODE_LIST,mCodeKeyArray[mCodeIndex]);
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        });
        if(mHttpGetUserCommunityRequest.executeAsync()){
            showProgress(true);
        }else{
            showProgress(false);
            mHttpGetUserCommunityRequest=null;
        }

    }

    /**
     * Code-type lists are fetched one at a time. Each success stores its list under the current
     * key, moves to the next index and posts the next request; after the last key it posts login
     * success. With three keys, indexes 0, 1 and 2 are fetched, then index 3 equals the length and
     * loginSuccess runs, which opens the community picker unless the list has a single row.
     */
    private void getCodeTypeList(String accessToken, String code) {
        if(mHttpGetCodeTypeListRequest!=null){
            return;
        }
        mHttpGetCodeTypeListRequest=new HttpGetCodeTypeListRequest(accessToken, code, new OnHttpRequestListener() {
            @Override
            public void onError() {
                showProgress(false);
                mHttpGetCodeTypeListRequest=null;
            }

            @Override
            public void onFailed() {
                showProgress(false);
                mHttpGetCodeTypeListRequest=null;
            }

            @Override
            public void onSuccess(Object object) {
                showProgress(false);
                mHttpGetCodeTypeListRequest=null;
                List codeValueList;
                try{
                    codeValueList=(List)object;
                    // A failed cast or store is only printed; the index still advances, so one bad
                    // list does not stop the remaining downloads.
                    FileService.setCodeTypeList(codeValueList,mCodeKeyArray[mCodeIndex]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    mCodeIndex++;
                    if(mCodeIndex<mCodeKeyArray.length){
                        Message msg=mHandler.obtainMessage(MSG_GET_CODE_LIST,mCodeKeyArray[mCodeIndex]);
                        mHandler.sendMessage(msg);
                    }else{
                        mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.request_error));
                }
            }
        });
        if(mHttpGetCodeTypeListRequest.executeAsync()){
            showProgress(true);
        }else{
            showProgress(false);
            mHttpGetCodeTypeListRequest=null;
        }
    }

    /**
     * Every outcome, including an exception while starting the request, ends by posting login
     * success, so this flag never blocks sign-in. Test mode is turned on only when the code
     * value's text is "0"; "1", any other value or a non-config result turns it off.
     */
    private void testFlag() {
        cancelHttpRequest(mHttpGetMediaTestFlagRequest);
        mHttpGetMediaTestFlagRequest=new HttpGetMediaTestFlagRequest(getToken(), new OnHttpRequestListener() {

            @Override
            public void onError() {
                UserConfig.setShowTest(false);
                mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed() {
                UserConfig.setShowTest(false);
                mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    if (object instanceof SjOtherConfigEntity) {
                        SjOtherConfigEntity entity = (SjOtherConfigEntity)object;
                        if("1".equals(String.valueOf(entity.getCodeValue()))) {
                            UserConfig.setShowTest(false);
                        }else if("0".equals(String.valueOf(entity.getCodeValue()))){
                            UserConfig.setShowTest(true);
                        }else{
                            UserConfig.setShowTest(false);
                        }
                    }else{
                        UserConfig.setShowTest(false);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Placed in finally so login proceeds even when reading the config entity
                    // throws.
                    mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
                }
            }
        });
        try {
            mHttpGetMediaTestFlagRequest.executeAsync();
        }catch (Exception e) {
            e.printStackTrace();
            UserConfig.setShowTest(false);
            mHandler.sendEmptyMessage(MSG_USER_LOGIN_SUCCESS);
        }
    }

}
