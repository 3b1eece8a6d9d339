/*
 * Shows the grid police menu and forwards every tapped entry to TaltaTecMainActivity. Each resume
 * clears the stored collect user id and asks the server for it again. On success the id goes to
 * FileService, and a message to mHandler makes setCollectUserItemUI decide whether the user
 * collection entry is shown. onCreateView must run first, because onActivityCreated looks up views
 * and sets listeners on the root it inflates. The request handle is shared: onStop cancels it, and
 * each new request cancels it before replacing it.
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
 * Dialog of menu entries for the grid police role; each entry forwards its click to
 * TaltaTecMainActivity, so it only works when hosted by that activity.
 */
public class SjBmfwGridPoliceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Toolbar mToolbar;

    /**
     * Handle of the collect user id request, kept so onStop and the next getCollectUserIds can
     * cancel it.
     */
    private HttpGetCollectRentUserIDRequest mHttpGetCollectRentUserIdRequest;

    /**
     * Inflated once and reused, so later onCreateView calls return the same view tree with its
     * listeners already attached.
     */
    private View mRootView;

    private static final int MSG_SET_COLLECT_RENT_UI = 10;
    /**
     * Bound to the looper of the thread that creates the fragment. onSuccess posts
     * MSG_SET_COLLECT_RENT_UI here, so the visibility change runs on that thread wherever the
     * callback itself is called.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SET_COLLECT_RENT_UI:
                    setCollectUserItemUI();
                    return true;
            }
            // Any other message code is left unhandled, which leaves it to the Handler's own
            // handleMessage.
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_main_grid_v2_bmfw_202007, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come before initListener, which uses the mToolbar it sets.
        findViews();
        initViews();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the collection entry's visibility is recomputed each time the
        // dialog comes back to the foreground.
        getCollectUserIds();

        setCardRelaEnableUI(mRootView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any outstanding collect id request; the next onResume starts a fresh one.
        cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
    }

    private void findViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The telecom user row is shown only for the owner role.
        if (TaltaTecAuthorizationUtils.isOwnerRole(getRoleCurrentUser())) {
            mRootView.findViewById(R.id.ll_onTelcomUser).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_onTelcomUser).setVisibility(View.GONE);
        }

        // The test code row follows the UserConfig test flag.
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
                // Allowing state loss lets the dialog close even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        // Every menu entry shares this fragment as its listener, and onClick tells them apart by
        // view id.
        mRootView.findViewById(R.id.id_onAccessDeviceClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onUnlockQueryClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onRepairClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onHistoryRentClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onStatisticClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onAlarmMessageClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onNoticePlayAlarmClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onUnCheckRentClick).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onGridCollStatistics).setOnClickListener(this);
        mRootView.findViewById(R.id.id_onFangZhaPianTestQrCode).setOnClickListener(this);
        // If the layout has no user collection view, findViewById returns null and the
        // NullPointerException is caught, so the rest of the setup still holds.
        try {
            mRootView.findViewById(R.id.id_onUserCollection).setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // An id matching none of the branches is ignored.
        int id = v.getId();
        // A missing activity or a host other than TaltaTecMainActivity throws here; the exception is
        // caught and the click is dropped.
        try {
            if (id == R.id.id_onAccessDeviceClick) {
                ((TaltaTecMainActivity) getActivity()).onAccessDeviceClick(v);
            } else if (id == R.id.id_onUnlockQueryClick) {
                ((TaltaTecMainActivity) getActivity()).onUnlockQueryClick(v);
            } else if (id == R.id.id_onRepairClick) {
                ((TaltaTecMainActivity) getActivity()).onRepairClick(v);
            } else if (id == R.id.id_onUserCollection) {
                ((TaltaTecMainActivity) getActivity()).onUserCollectionClick(v);
            } else if (id == R.id.id_onHistoryRentClick) {
                ((TaltaTecMainActivity) getActivity()).onHistoryRentClick(v);
            } else if (id == R.id.id_onStatisticClick) {
                ((TaltaTecMainActivity) getActivity()).onStatisticClick(v);
            } else if (id == R.id.id_onAlarmMessageClick) {
                ((TaltaTecMainActivity) getActivity()).onAlarmMessageClick(v);
            } else if (id == R.id.id_onNoticePlayAlarmClick) {
                ((TaltaTecMainActivity) getActivity()).onNoticePlayAlarmClick(v);
            } else if (id == R.id.id_onUnCheckRentClick) {
                ((TaltaTecMainActivity) getActivity()).onUnCheckRentClick(v);
            } else if (id == R.id.id_onGridCollStatistics) {
                ((TaltaTecMainActivity) getActivity()).onGridCollStatisticsClick(v);
            } else if (id == R.id.id_onFangZhaPianTestQrCode) {
                ((TaltaTecMainActivity) getActivity()).onFangZhaPianTestQrCode(v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Visibility rules: an empty stored id shows the entry. A stored id containing the current
     * user id shows it. Otherwise it is shown only for the grid sub police role. Example: with
     * "12,34" stored, user "34" sees it, and user "56" sees it only if that user is grid sub
     * police.
     */
    private void setCollectUserItemUI() {
        String colUserId = FileService.getCollectUserId();
        View itemView = mRootView.findViewById(R.id.ll_onUserCollection);
        // A layout without this row is left untouched.
        if (itemView != null) {
            if (!TextUtils.isEmpty(colUserId)) {
                if (!colUserId.contains(getUserId()) && !TaltaTecAuthorizationUtils.isGridSubPolice(getRoleCurrentUser())) {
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
        // Cleared before asking again, so a failed request leaves the stored id empty rather than
        // holding an earlier answer.
        FileService.setCollectUserId("");

        // Cancels the previous request before the handle is replaced, so this fragment has at most
        // one outstanding.
        cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
        mHttpGetCollectRentUserIdRequest = new HttpGetCollectRentUserIDRequest(mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Failure and error only hide the progress dialog; the entry keeps whatever
                // visibility it had.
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
                    // A result of any other type is ignored and the stored id stays empty.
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
        // executeAsync returning false means the request never started, so it is cancelled and no
        // progress dialog is shown. Otherwise the dialog stays up until one of the callbacks hides
        // it.
        if (!mHttpGetCollectRentUserIdRequest.executeAsync()) {
            cancelHttpRequest(mHttpGetCollectRentUserIdRequest);
        } else {
            setProgressDialog(true, "");
        }
    }

}
