/*
 * Shows the owner-role menu and forwards each tapped entry to TaltaTecMainActivity. On every
 * resume the stored collect user id is cleared and fetched again from the server. A successful
 * result is saved to FileService and posted to mHandler, which runs setCollectUserItemUI to show
 * or hide the user collection entry. Views and listeners are set up in onActivityCreated on the
 * root inflated in onCreateView. The request handle is cancelled in onStop and before each new
 * request.
 */
package com.taltatec.fpm.ui.bmfw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetCollectRentUserIDRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.storage.UserConfig;
import com.taltatec.fpm.ui.TaltaTecMainActivity;

/**
 * Dialog of menu entries for the owner role; each click is forwarded to TaltaTecMainActivity.
 */
public class SjBmfwOwnerDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Toolbar mToolbar;

    /**
     * Kept so onStop and the next fetch can cancel the pending request.
     */
    private HttpGetCollectRentUserIDRequest mHttpGetCollectRentUserIdRequest;

    /**
     * Inflated only on the first onCreateView and returned again afterwards, keeping the listeners
     * already set on it.
     */
    private View mRootView;

    private static final int MSG_SET_COLLECT_RENT_UI = 10;
    /**
     * Runs MSG_SET_COLLECT_RENT_UI on the looper of the thread that created the fragment,
     * regardless of where onSuccess is invoked.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SET_COLLECT_RENT_UI:
                    setCollectUserItemUI();
                    return true;
            }
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_main_normal_v2_2_1, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mToolbar is looked up here and is needed by initListener, so the order matters.
        findViews();
        initViews();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so the collection entry reflects the latest server value.
        getCollectUserIds();
        setCardRelaEnableUI(mRootView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending request; onResume starts a new one.
        cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
    }

    private void findViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The telecom user row appears only for the owner role; its click goes to
        // onTelcomUserClick.
        if (TaltaTecAuthorizationUtils.isOwnerRole(getRoleCurrentUser())) {
            mRootView.findViewById(R.id.ll_onTelcomUser).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_onTelcomUser).setVisibility(View.GONE);
        }

        // The test code row is visible only when the UserConfig test flag is set.
        if (UserConfig.isShowTest()) {
            mRootView.findViewById(R.id.ll_test_code).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_test_code).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // All entries use this fragment as listener, and onClick dispatches on the view id.
        mRootView.findViewById(R.id.id_onAccessDeviceClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onUnlockQueryClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onRepairClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onTelcomUser).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onNoticePlayAlarmClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onAlarmMessageClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onUnCheckRentClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onFangZhaPianTestQrCode).setOnClickListener(this);
        // A layout lacking the user collection view makes setOnClickListener throw on null; that
        // is caught so setup completes.
        try {
            mRootView.findViewById(R.id.id_onUserCollection).setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Casting a missing or different host activity throws inside the try and the click is
        // dropped; unknown ids do nothing.
        int id = v.getId();
        try {
            if (id == R.id.id_onAccessDeviceClick) {
                ((TaltaTecMainActivity)getActivity()).onAccessDeviceClick(v);
            } else if (id == R.id.id_onUnlockQueryClick) {
                ((TaltaTecMainActivity)getActivity()).onUnlockQueryClick(v);
            } else if (id == R.id.id_onRepairClick) {
                ((TaltaTecMainActivity)getActivity()).onRepairClick(v);
            } else if (id == R.id.id_onUserCollection) {
                ((TaltaTecMainActivity)getActivity()).onUserCollectionClick(v);
            } else if (id == R.id.id_onTelcomUser) {
                ((TaltaTecMainActivity)getActivity()).onTelcomUserClick(v);
            } else if (id == R.id.id_onNoticePlayAlarmClick) {
                ((TaltaTecMainActivity)getActivity()).onNoticePlayAlarmClick(v);
            } else if (id == R.id.id_onAlarmMessageClick) {
                ((TaltaTecMainActivity)getActivity()).onAlarmMessageClick(v);
            } else if (id == R.id.id_onUnCheckRentClick) {
                ((TaltaTecMainActivity)getActivity()).onUnCheckRentClick(v);
            } else if (id == R.id.id_onFangZhaPianTestQrCode) {
                ((TaltaTecMainActivity)getActivity()).onFangZhaPianTestQrCode(v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the grid police menu there is no role exception here. An empty stored id shows the
     * entry, and otherwise it is shown only when the stored value contains the user id. Example:
     * "12,34" stored with user "12" shows it, and with user "56" hides it.
     */
    private void setCollectUserItemUI() {
        String colUserId = FileService.getCollectUserId();
        View itemView = mRootView.findViewById(R.id.ll_onUserCollection);
        // Nothing changes if the layout has no such row.
        if (itemView != null) {
            if (!TextUtils.isEmpty(colUserId)) {
                if (!colUserId.contains(getUserId())) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getCollectUserIds() {
        // Emptied first, so if the request fails the stored id stays empty instead of keeping an
        // old value.
        FileService.setCollectUserId("");

        // Any exception while building or starting the request is logged, and the dialog carries
        // on with the id left empty.
        try {
            cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
            mHttpGetCollectRentUserIdRequest = new HttpGetCollectRentUserIDRequest(mUserInfo.getAccessToken(), new OnHttpRequestListener() {
                @Override
                public void onFailed() {
                    // Failure and error just hide the progress dialog without touching the entry.
                    setProgressDialog(false, null);
                }

                @Override
                public void onError() {
                    setProgressDialog(false, null);
                }

                @Override
                public void onSuccess(Object object) {
                    setProgressDialog(false, null);
                    try {
                        // Results that are not SjOtherConfigEntity are ignored.
                        if (object instanceof SjOtherConfigEntity) {
                            SjOtherConfigEntity entity = (SjOtherConfigEntity) object;
                            FileService.setCollectUserId(entity.getCodeValue());
                            mHandler.sendEmptyMessage(MSG_SET_COLLECT_RENT_UI);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // A request that did not start is cancelled without showing progress. A started one
            // shows the dialog, which the callbacks hide again.
            if (!mHttpGetCollectRentUserIdRequest.executeAsync()) {
                cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
            } else {
                setProgressDialog(true, "");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
