/*
 * Dialog screen where a signed-in user picks a different community and role and then switches to
 * them. On start it shows the cached community and role, then runs a chain of network calls:
 * server time, a signed token for the account, the user's info and role groups, and last the
 * community list for the chosen role. Each step's success posts a message to mHandler, which
 * starts the next step, and each request field is non-null only while its call runs. The pickers
 * write choices into the selected role and community objects. The switch button dismisses the
 * dialog, then notifies the listener or sends the user back to login, and clears user data.
 */
package com.taltatec.fpm.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjServerTimeMillsEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetServerTimeMillsRequest;
import com.taltatec.fpm.http.v2.HttpGetTokenWithSignRequest;
import com.taltatec.fpm.http.v2.HttpGetUserCommunityRequest;
import com.taltatec.fpm.http.v2.HttpGetUserInfoRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.storage.UserConfig;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;

import java.util.List;
import java.util.Objects;

/**
 * 切换小区数据
 */
public class TaltaTecUserConfigDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Message codes for mHandler; each one marks which step of the request chain a posted result
     * belongs to.
     */
    private static final int MSG_GET_TIMEMILLS_UPDATE = 9;
    private static final int MSG_GET_USER_INFO = 10;
    private static final int MSG_GET_COMMS = 11;
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mTvCommunity;
    private TextView mTvRole;

    /**
     * Client id taken from the base class's user info in initData; the signed token request is
     * made for this account and is skipped when it is empty.
     */
    private String mUserAccount;//用户账号
    /**
     * Token from the signed token response, set when MSG_GET_USER_INFO arrives and reused later
     * for the community request.
     */
    private String mToken;
    /**
     * Parallel arrays filled by initRoleListArray: index i holds the code and the name of role i,
     * so one picker index selects both.
     */
    private String[] mRoleItemIDs;
    private String[] mRoleItemNames;
    /**
     * The same scheme for communities: area ids and names sit at matching indexes, filled by
     * initCommunityListArray.
     */
    private int[] mAllCommsItemIDs;
    private String[] mAllCommsItemNames;
    private OnUserConfigChangeListener mOnUserConfigChangeListener;
    private List<SjUserInfoEntity.GroupsBean> mCurRoleList;//当前角色列表
    private List<SjCommunityListEntity.DataBean.RowsBean> mCurAllCommunityList;//当前所有小区
    private SjUserInfoEntity.GroupsBean mCurSelectedRole;//当前选中角色
    private SjCommunityListEntity.DataBean.RowsBean mCurSelectedCommunity;//当前选中小区
    //新数据
    private List<SjUserInfoEntity.GroupsBean> mNewRoleList;//新角色列表
    /**
     * The mNew* fields start from the cached data in initData; network responses replace the
     * lists, the pickers edit the selected objects, and updateShowContent displays only these
     * fields.
     */
    private List<SjCommunityListEntity.DataBean.RowsBean> mNewAllCommunityList;//新所有小区
    private SjUserInfoEntity.GroupsBean mNewSelectedRole;//新选中角色
    private SjCommunityListEntity.DataBean.RowsBean mNewSelectedCommunity;//新选中小区
    /**
     * The whole community response is kept alongside its rows and is replaced by any response with
     * an OK status, even one that has no rows.
     */
    private SjCommunityListEntity mNewSjUserCommunityListEntity;
    private TaltaTecAuthorizationUtils mAuthorizationManager;
    /**
     * Each request field doubles as an in-flight marker: it is set when the call is created and
     * cleared to null in every callback or when starting fails.
     */
    private HttpGetUserCommunityRequest mHttpGetUserCommunityRequest;
    private HttpGetUserInfoRequest mHttpGetUserInfoRequest;
    private SjUserInfoEntity mNewSjUserInfoEntity;
    /**
     * Server time as text from the time response, passed with the account into the signed token
     * request.
     */
    private String mServerCurrentTimeMills;
    private HttpGetTokenWithSignRequest mHttpGetTokenRequest;
    private HttpGetServerTimeMillsRequest mHttpGetServerTimeMillsRequest;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment; network successes post here, so each next request starts on that thread in the
     * order time, token, user info, communities.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_TIMEMILLS_UPDATE:
                    // String.valueOf turns a null payload into the text "null" instead of
                    // throwing.
                    mServerCurrentTimeMills = String.valueOf(msg.obj);
                    getSignToken(mUserAccount);
                    break;
                case MSG_GET_COMMS:
                    // mNewSelectedRole comes from the cached role; when none is cached, a copy of
                    // the user's first role is used before the community request starts (a copy,
                    // because the role picker writes into the selected role).
                    if (mNewSelectedRole == null) {
                        mNewSelectedRole = new SjUserInfoEntity.GroupsBean();
                        // get(0) needs a non-empty mNewRoleList, which holds when this message
                        // comes from the user info response, because that response is checked for
                        // at least one group.
                        mNewSelectedRole.setCode(mNewRoleList.get(0).getCode());
                        mNewSelectedRole.setName(mNewRoleList.get(0).getName());
                        updateShowContent();
                    }
                    String curid = mNewSelectedRole.getCode();
                    // The user id comes from mNewSjUserInfoEntity, which the user info response
                    // replaced just before posting this message.
                    getComms(mToken, mNewSjUserInfoEntity.getId(), curid);
                    break;

                case MSG_GET_USER_INFO:
                    // Stored so that getComms can reuse it after the user info step.
                    mToken = String.valueOf(msg.obj);
                    getUserInfo(mToken);
                    return true;

            }
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once per instance; if onCreateView runs again, the same root view is
        // returned, but findViews still re-reads the toolbar.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_config, container, false);
        }
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs mAuthorizationManager from initVariables and the text
        // views from initViews, because it calls updateShowContent before the requests start.
        initVariables();
        initViews();
        initListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the progress dialog when the view goes away, since a running request may have left
        // it showing.
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mAuthorizationManager = getAuthorizationManager();
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
    }

    private void initViews() {
        mTvCommunity = (TextView) getView(R.id.community_tv);
        mTvRole = (TextView) getView(R.id.role_tv);
        // The update-password entry is shown, and given a click listener in initListener, only
        // when UserConfig allows it.
        if (UserConfig.isShowUpdatePassword()) {
            getView(R.id.tv_update_password).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.tv_update_password).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        getView(R.id.change_button).setOnClickListener(this);
        getView(R.id.select_community).setOnClickListener(this);
        getView(R.id.select_role).setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaltaTecUserConfigDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        if (UserConfig.isShowUpdatePassword()) {
            getView(R.id.tv_update_password).setOnClickListener(this);
        }
    }

    private void initData() {
        // mUserInfo comes from the base class.
        mUserAccount = mUserInfo.getClientId();
        //获取当前缓存用户数据
        mCurRoleList = mAuthorizationManager.getUserInfoV2().getGroups();
        mCurSelectedRole = FileService.getRoleBean();
        // requireNonNull throws a NullPointerException when no community list is cached, so the
        // screen cannot start without one.
        mCurAllCommunityList = Objects.requireNonNull(FileService.getUserCommunityBeanList()).getData().getRows();
        mCurSelectedCommunity = FileService.getUserCommunityBean();
        //暂存当前数据
        mNewSjUserInfoEntity = mAuthorizationManager.getUserInfoV2();
        mNewRoleList = mNewSjUserInfoEntity.getGroups();
        mNewSelectedRole = FileService.getRoleBean();
        mNewAllCommunityList = FileService.getUserCommunityBeanList().getData().getRows();
        mNewSelectedCommunity = FileService.getUserCommunityBean();
        // The same cached data seeds the mNew* fields; network responses and the pickers later
        // change these and never the mCur* fields.
        mNewSjUserCommunityListEntity = FileService.getUserCommunityBeanList();
        //显示内容更新
        updateShowContent();
        //获取服务器时间
        getServerTimeMills();
    }

    private void updateShowContent() {
        // Each label is set only when its selected object exists, so a missing role or community
        // leaves that text unchanged.
        if (mNewSelectedCommunity != null) {
            mTvCommunity.setText(mNewSelectedCommunity.getCommname());
        }
        if (mNewSelectedRole != null) {
            mTvRole.setText(mNewSelectedRole.getName());
        }
    }

    /**
     * 初始化角色列表数据
     *
     * @return 如果有数据的话需要更新
     */
    private boolean initRoleListArray() {
        // Returns false for a null or empty role list, and the caller then shows no picker.
        if (mNewRoleList == null || mNewRoleList.size() == 0) {
            return false;
        }
        final int itemNumber = mNewRoleList.size();

        // Rebuilt on every picker open so the names match the latest mNewRoleList, which the user
        // info response may have replaced.
        mRoleItemIDs = new String[itemNumber];
        mRoleItemNames = new String[itemNumber];
        for (int i = 0; i < itemNumber; i++) {
            SjUserInfoEntity.GroupsBean bean = mNewRoleList.get(i);
            mRoleItemIDs[i] = bean.getCode();
            mRoleItemNames[i] = bean.getName();
        }
        return true;
    }

    /**
     * 初始化小区列表数据
     *
     * @return 如果有数据的话需要更新
     */
    private boolean initCommunityListArray() {
        // A null or empty list means no picker is shown.
        if (mNewAllCommunityList == null || mNewAllCommunityList.size() == 0) {
            return false;
        }
        final int itemNumber =
                mNewAllCommunityList.size();

        mAllCommsItemIDs = new int[itemNumber];
        mAllCommsItemNames = new String[itemNumber];
        for (int i = 0; i < itemNumber; i++) {
            SjCommunityListEntity.DataBean.RowsBean bean = mNewAllCommunityList.get(i);
            // For example, with three communities, index 2 gets the third row's area id and name,
            // matching the third picker entry.
            mAllCommsItemIDs[i] = bean.getAreaid();
            mAllCommsItemNames[i] = bean.getCommname();
        }
        return true;
    }

    private View getView(int id) {
        // Looks up inside mRootView, so it works only after onCreateView has inflated the layout.
        return mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Repeated quick clicks, as the base class reports them, are dropped before any action
        // runs.
        if (isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.change_button) {
            switchConfig();

        } else if (id == R.id.select_community) {
            setCurrentCommunity();

        } else if (id == R.id.select_role) {
            setCurrentRole();
        } else if (id == R.id.tv_update_password) {
            updatePassword();
        }
    }

    /**
     * Optional; when no listener is set, switchConfig sends the user back to the login screen
     * instead.
     */
    public void setOnUserConfigChangeListener(OnUserConfigChangeListener listener) {
        mOnUserConfigChangeListener = listener;
    }

    /**
     * 切换
     */
    private void switchConfig() {
        // Dismisses first; when a listener is set, it is notified and user data is cleared
        // afterwards.
        dismiss();
        if (mOnUserConfigChangeListener != null) {
            mOnUserConfigChangeListener.onConfigChanged();
            clearAllUserData();
        } else {
            // Without a listener, the login intent is built from the current username and an empty
            // second argument before clearAllUserData runs; then the login screen starts and the
            // hosting activity finishes.
            Intent intent = TaltaTecLoginActivity.getLoginIntent(mAuthorizationManager.getUserInfoV2().getUsername(),
                    "", getActivity());
            clearAllUserData();
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * 设置当前小区
     */
    private void setCurrentCommunity() {
        if (!initCommunityListArray()) {
            return;
        }
        SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
        builder.setTitle(getString(R.string.belong_community_list));
        builder.setItems(mAllCommsItemNames);
        builder.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the chosen id and name into the existing selected community object
                // instead of replacing it; which indexes both arrays, so which = 1 takes
                // mAllCommsItemIDs[1] and mAllCommsItemNames[1].
                mNewSelectedCommunity.setAreaid(mAllCommsItemIDs[which]);
                mNewSelectedCommunity.setCommname(mAllCommsItemNames[which]);

                updateShowContent();
            }
        });
        SingleChoiceDialogFragment fragment = builder.create();
        fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void setCurrentRole() {
        if (!initRoleListArray()) {
            return;
        }
        SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
        builder.setTitle(getString(R.string.belong_role_list));
        builder.setItems(mRoleItemNames);
        builder.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same in-place update for the role; picking a role here does not request
                // communities again, since only MSG_GET_COMMS does that.
                mNewSelectedRole.setCode(mRoleItemIDs[which]);
                mNewSelectedRole.setName(mRoleItemNames[which]);

                updateShowContent();
            }
        });
        SingleChoiceDialogFragment fragment = builder.create();
        fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * 获取用户信息
     *
     * @param token 凭证
     */
    private void getUserInfo(String token) {
        // Only one user info request runs at a time; a call made while one is running does
        // nothing.
        if (mHttpGetUserInfoRequest != null) {
            return;
        }
        mHttpGetUserInfoRequest = new HttpGetUserInfoRequest(token,
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpGetUserInfoRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onError() {
                        mHttpGetUserInfoRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mHttpGetUserInfoRequest = null;
                        setProgressDialog(false, "");
                        // The response counts only if it is a user info entity with a non-empty id
                        // and at least one role group; in that case it replaces the user entity
                        // and role list and posts MSG_GET_COMMS.
                        if (data instanceof SjUserInfoEntity) {
                            SjUserInfoEntity entity = (SjUserInfoEntity) data;
                            if (!TextUtils.isEmpty(entity.getId())) {
                                try {
                                    if (entity.getGroups().size() > 0) {
                                        mNewSjUserInfoEntity = entity;
                                        mNewRoleList = entity.getGroups();
                                        mHandler.sendEmptyMessage(MSG_GET_COMMS);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
        // The progress dialog is shown once the call starts; if it cannot start, the request is
        // cancelled and the field cleared so a later call can try again.
        if (mHttpGetUserInfoRequest.executeAsync()) {
            setProgressDialog(true, "", false);
        } else {
            setProgressDialog(false, "");
            mHttpGetUserInfoRequest.cancel();
            mHttpGetUserInfoRequest = null;
        }
    }


    /**
     * 获取小区列表
     *
     * @param roleCode 角色代码
     */
    private void getComms(String token, String userId, final String roleCode) {
        if (mHttpGetUserCommunityRequest != null) {
            return;
        }
        mHttpGetUserCommunityRequest = new HttpGetUserCommunityRequest(token, userId, roleCode,
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpGetUserCommunityRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onError() {
                        mHttpGetUserCommunityRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mHttpGetUserCommunityRequest = null;
                        setProgressDialog(false, "");
                        if (data instanceof SjCommunityListEntity) {
                            SjCommunityListEntity entity = (SjCommunityListEntity) data;
                            // Only an OK status is accepted; the whole entity is kept, but its
                            // rows replace mNewAllCommunityList only when the total is above zero,
                            // so an empty result keeps the earlier list.
                            if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                                mNewSjUserCommunityListEntity = entity;
                                if (entity.getData().getTotal() > 0) {
                                    mNewAllCommunityList = entity.getData().getRows();
                                }
                            }
                        }
                    }
                });
        if (mHttpGetUserCommunityRequest.executeAsync()) {
            setProgressDialog(true, "", false);
        } else {
            mHttpGetUserCommunityRequest.cancel();
            mHttpGetUserCommunityRequest = null;
            setProgressDialog(false, "");
        }
    }

    /**
     * 获取token
     */
    private void getSignToken(String mUserAccount) {
        // Skips while a token request is running or when the account is empty; in the second case
        // the chain ends after the server time step.
        if (mHttpGetTokenRequest != null) {
            return;
        }
        if (TextUtils.isEmpty(mUserAccount)) {
            return;
        }
        mHttpGetTokenRequest = new HttpGetTokenWithSignRequest(mUserAccount, mServerCurrentTimeMills, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpGetTokenRequest = null;
                setProgressDialog(false, "");
            }

            @Override
            public void onError() {
                mHttpGetTokenRequest = null;
                setProgressDialog(false, "");
            }

            @Override
            public void onSuccess(Object data) {
                mHttpGetTokenRequest = null;
                setProgressDialog(false, "");
                if (data instanceof SjResponseEntity) {
                    SjResponseEntity dataEntity = (SjResponseEntity) data;
                    // Needs both an OK status and isRel; the response data, which is the token, is
                    // passed on through MSG_GET_USER_INFO.
                    if (dataEntity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && dataEntity.isRel()) {
                        Message msg = mHandler.obtainMessage(MSG_GET_USER_INFO, dataEntity.getData());
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
        if (mHttpGetTokenRequest.executeAsync()) {
            setProgressDialog(true, "", false);
        } else {
            mHttpGetTokenRequest.cancel();
            mHttpGetTokenRequest = null;
            setProgressDialog(false, "");
        }
    }

    /**
     * 获取服务器时间
     */
    private void getServerTimeMills() {
        // Unlike the other requests, a time request that is still running is cancelled and
        // replaced instead of blocking the new one.
        if (mHttpGetServerTimeMillsRequest != null) {
            mHttpGetServerTimeMillsRequest.cancel();
        }
        mHttpGetServerTimeMillsRequest = new HttpGetServerTimeMillsRequest(
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpGetServerTimeMillsRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onError() {
                        mHttpGetServerTimeMillsRequest = null;
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mHttpGetServerTimeMillsRequest = null;
                        setProgressDialog(false, "");
                        // Once the base class reports the screen as killed, the server time is
                        // dropped and no later step starts.
                        if (isKill()) {
                            return;
                        }
                        if (data instanceof SjServerTimeMillsEntity) {
                            SjServerTimeMillsEntity serverTime = (SjServerTimeMillsEntity) data;
                            Message msg = mHandler.obtainMessage(MSG_GET_TIMEMILLS_UPDATE, serverTime.getData());
                            mHandler.sendMessage(msg);
                        }
                    }
                });

        if (!mHttpGetServerTimeMillsRequest.executeAsync()) {
            mHttpGetServerTimeMillsRequest.cancel();
            mHttpGetServerTimeMillsRequest = null;
            // This is the only step that shows a network error toast when its request cannot
            // start.
            showToast(getString(R.string.network_error));
            setProgressDialog(false, "");
        } else {
            setProgressDialog(true, "", false);
        }
    }

    private void updatePassword() {
        // Opens the password dialog on the base class's mFragmentManager with the tag "cpwd".
        UpdatePasswordDialogFragment fragment = new UpdatePasswordDialogFragment();
        fragment.show(mFragmentManager, "cpwd");
    }
}
