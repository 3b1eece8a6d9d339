/*
 * Shows a paged list of face alarm records for the community id stored in FileService and lets the
 * user lock one record's card. Setup in onActivityCreated runs in a fixed order: variables and the
 * empty data list first, then views, the adapter bound to that same list, listeners and the first
 * refresh. Each footer load calls loadPage(true) after a short delay, which fetches the next page,
 * trims names and phone numbers and appends the rows. A row's lock button reaches onClick with its
 * position as tag, and lockCard asks for confirmation, sends the lock request and, on success,
 * drops every row with that card id. onPause cancels both requests and closes the image dialog.
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptUnlockCardsResponeEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmFaceDetailsRequest;
import com.taltatec.fpm.http.v1.HttpGetAlarmFaceLockRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmExceptUnlockDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：报警例外卡片列表
 */
public class AlarmFaceDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Inflated only once and then returned again by later onCreateView calls, so the list and
     * toolbar found in it stay the same views.
     */
    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private TaltaTecAuthorizationUtils mAuthManager;
    /**
     * Non-null only while a page request is running; loadPage treats it as a busy flag, so at most
     * one page load is in flight.
     */
    private HttpGetAlarmFaceDetailsRequest mHttpGetAlarmDetailsRequest;
    /**
     * Non-null only while a lock request is running; lockCard ignores taps while it is set.
     */
    private HttpGetAlarmFaceLockRequest mHttpLockCardRequest;

    private AlarmExceptUnlockDetailsListAdapter mListAdapter;
    /**
     * Rows shown in the list; the adapter is built over this same list, so changes here appear
     * only after notifyDataSetChanged.
     */
    private List<GetAlarmExceptUnlockCardsResponeEntity.DataBean> mDataSource;
    /**
     * Page number sent with each request; raised before a next-page request and lowered again when
     * that request fails or errors.
     */
    private int mCurPage;
    private GlideScaleImageDialog mGlideScaleImageDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the stored root.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.sj_alarm_details_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run before initViews and loading, because the adapter wraps
        // mDataSource and both requests read mUserInfo's tokens.
        initVariables();
        initData();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the field lets loadPage start a new request after the fragment
        // resumes.
        if (null != mHttpGetAlarmDetailsRequest) {
            mHttpGetAlarmDetailsRequest.cancel();
            mHttpGetAlarmDetailsRequest = null;
        }

        if (null != mHttpLockCardRequest) {
            mHttpLockCardRequest.cancel();
            mHttpLockCardRequest = null;
        }

        if (null != mGlideScaleImageDialog) {
            // Any exception from dismiss is only logged, so onPause still goes on to clear the
            // field.
            try {
                mGlideScaleImageDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mGlideScaleImageDialog = null;
        }
    }


    private void initData() {

    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        // Supplies the token type and access token sent with both the page request and the lock
        // request.
        mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new AlarmExceptUnlockDetailsListAdapter(getActivity(),
                R.layout.sj_alarm_details_list_item_face_v1, mDataSource);
        // Row buttons report their clicks to this fragment's onClick.
        mListAdapter.setOnClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {

    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the fragment even if its state has already been saved, where a plain
                // dismiss could fail.
                dismissAllowingStateLoss();
            }
        });

        // listView
        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load is posted with the configured delay, and the page number is only
                // advanced inside loadPage when it runs.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        // Paging restarts from 0.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean nextPage) {
        // A second load while one is still running is dropped, so the page number is not advanced
        // twice.
        if (null != mHttpGetAlarmDetailsRequest) {
            return;
        }
        // Example: with mCurPage at 2, a next-page load asks for page 3; if it fails or errors
        // mCurPage returns to 2, so the next try asks for page 3 again.
        if (nextPage) {
            mCurPage++;
        }

        // The community id was stored by the community list before this fragment was shown.
        String houseId = FileService.getCommunityId();
        if (null != mHttpGetAlarmDetailsRequest) {
            mHttpGetAlarmDetailsRequest.cancel();
        }

        mHttpGetAlarmDetailsRequest = new HttpGetAlarmFaceDetailsRequest(mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), houseId, mCurPage, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The busy flag is cleared before the isKill check, so loading can start again
                // even after the view is gone.
                mHttpGetAlarmDetailsRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetAlarmDetailsRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetAlarmDetailsRequest = null;
                if (isKill()) {
                    return;
                }

                // The footer is stopped whatever the response holds.
                mListView.refreshComplete();
                if (object instanceof GetAlarmExceptUnlockCardsResponeEntity) {
                    GetAlarmExceptUnlockCardsResponeEntity entity = (GetAlarmExceptUnlockCardsResponeEntity) object;
                    // Rows are added only when the code is success and the page is non-empty; an
                    // empty page leaves the list as it is, but mCurPage stays advanced.
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode()) && entity.getData().size() > 0) {

                        removeEmptyString(entity);

                        // New rows are appended after the earlier pages, so the list grows and
                        // keeps its order.
                        mDataSource.addAll(entity.getData());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // If the request could not be started, the busy flag is cleared and the footer stopped at
        // once, since no callback will arrive.
        if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
            mHttpGetAlarmDetailsRequest = null;
            mListView.refreshComplete();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.tv_lock_card == viewId) {
            // The tag holds the row position set by the adapter; it indexes mDataSource in
            // lockCard.
            lockCard((Integer) view.getTag());
        }
    }

    private void lockCard(int position) {
        // Only one lock runs at a time; a tap while a lock request is in flight opens no dialog.
        if (null != mHttpLockCardRequest) {
            return;
        }

        // The row is read now, so the confirm handler acts on this bean even if rows move while
        // the dialog is open.
        final GetAlarmExceptUnlockCardsResponeEntity.DataBean dataBean = mDataSource.get(position);
        AlertDialog.Builder alertBuilder = new BaseAlertBuilder(getActivity());
        alertBuilder.setMessage(String.format(getString(R.string.sj_alarm_lock_card_fmt), dataBean.getUserName()));
        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 确认锁卡
        alertBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (null != mHttpLockCardRequest) {
                    // Any earlier lock request still stored is cancelled before the field is
                    // replaced.
                    mHttpLockCardRequest.cancel();
                }

                mHttpLockCardRequest = new HttpGetAlarmFaceLockRequest(mUserInfo.getTokenType(), mUserInfo.getAccessToken(),
                        String.valueOf(dataBean.getIcId()), new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpLockCardRequest = null;
                        // The progress dialog is closed before the isKill check, so it is hidden
                        // on every outcome.
                        setProgressDialog(false, "");

                        if (isKill()) {
                            return;
                        }

                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onError() {
                        mHttpLockCardRequest = null;
                        setProgressDialog(false, "");

                        if (isKill()) {
                            return;
                        }

                        showToast(getString(R.string.request_error));
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mHttpLockCardRequest = null;
                        setProgressDialog(false, "");
                        if (isKill()) {
                            return;
                        }

                        // A result that is not a JsonEntity shows no message and leaves the list
                        // unchanged.
                        if (object instanceof JsonEntity) {
                            if (HttpRequest.CODE_SUCCESS.equals(((JsonEntity) object).getCode())) {
                                showToast(getString(R.string.operation_success));
                                // Rows are removed by card id, not by the tapped position, so
                                // duplicates of the same card go too.
                                removeAdapterCardData(dataBean.getIcId());
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                showToast(getString(R.string.operation_failed));
                            }
                        }
                    }
                });
                // The progress dialog is shown only if the request actually started, so a failed
                // start leaves no spinner open.
                if (!mHttpLockCardRequest.executeAsync()) {
                    mHttpLockCardRequest = null;
                } else {
                    setProgressDialog(true, "");
                }
            }
        });
        alertBuilder.create().show();
    }

    private void removeAdapterCardData(int cardId) {
        // Matching indices are collected first, so the list is not changed while it is being
        // scanned.
        List<Integer> deleteRecordList = new ArrayList<>();
        int dataLength = mDataSource.size();
        for (int i = 0; i < dataLength; i++) {
            GetAlarmExceptUnlockCardsResponeEntity.DataBean dataBean = mDataSource.get(i);
            if (dataBean.getIcId() == cardId) {
                deleteRecordList.add(i);
            }
        }
        int size = deleteRecordList.size();
        // remove from the end so earlier indices stay valid
        for (int i = size - 1; i >= 0; i--) {
            // intValue() selects remove(int index); passing the Integer would call remove(Object)
            // and search for an equal element instead.
            mDataSource.remove(deleteRecordList.get(i).intValue());
        }
    }

    private void removeEmptyString(GetAlarmExceptUnlockCardsResponeEntity entity) {
        for (GetAlarmExceptUnlockCardsResponeEntity.DataBean bean: entity.getData()) {
            // Null or empty values become "" and others are trimmed, so the adapter always gets
            // non-null text; for example "  A1  " becomes "A1".
            bean.setUserName(TextUtils.isEmpty(bean.getUserName()) ? "" : bean.getUserName().trim());
            bean.setTelePhone(TextUtils.isEmpty(bean.getTelePhone()) ? "" : bean.getTelePhone().trim());
        }
    }
}
