/*
 * Shows the cards issued under one rental, whose ID comes from the arguments, and lets the user
 * replace a card or lock or unlock it. onActivityCreated runs the setup steps in order and then
 * loads the list with reloadCardList; on success refreshData refills mDataSource, the list the
 * adapter shows. Row buttons reach mItemActionListener, which picks the action by view id and
 * reads the row position from the view tag. Lock and unlock first show a confirmation dialog that
 * stores the card's relaid in mRelaID; requestPutCardStatus then sends it and reloads the list on
 * success. onPause cancels both requests.
 */
package com.taltatec.fpm.ui.unlockdevice.v2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpRentCardStatusRequest;
import com.taltatec.fpm.http.v2.HttpRentDetailRequest;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.OnCardReplaceListener;
import com.taltatec.fpm.ui.TaltaTecMainActivity;
import com.taltatec.fpm.ui.adapter.RentCardListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租下用户权限列表
 */
public class SjRentCardListFragment extends BaseDialogFragment {

    /**
     * Inflated once and kept, so a later onCreateView returns the same view tree with its list and
     * adapter.
     */
    private View mRootView;

    private TaltaTecAuthorizationUtils mAuthManager;
    private AlertDialog mCardStatusPutAlertDialog;

    /**
     * Set from the arguments; -1 marks a missing ID. With no arguments at all it keeps its default
     * of 0 and the dialog is not dismissed.
     */
    private int mRentID;
    private String mRentName;

    private FooterLoadListView mListView;
    private Toolbar mToolbar;

    /**
     * This one list instance backs the adapter. refreshData clears and refills it in place, so it
     * must not be reassigned.
     */
    private List<SjRentDetailsEntity.DataBean.CardListBean> mDataSource = new ArrayList<>();

    private RentCardListAdapter mRentCardListAdapter;

    private HttpRentDetailRequest mHttpRentDetailRequest;
    public static final String KEY_CARD_LIST_RENTID = "card_list_rentid";
    public static final String KEY_CARD_RENT_NAME = "card_rent_name";

    private HttpRentCardStatusRequest mHttpRentCardStatusRequest;
    /**
     * Written by showPutCardStatusAlert and read later by requestPutCardStatus when the user
     * confirms, so it always holds the card of the most recently shown alert.
     */
    private int mRelaID;
    /**
     * Each row button carries its list position as an Integer tag. A missing or non-Integer tag
     * throws, and the catch below only prints the exception.
     */
    private View.OnClickListener mItemActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (R.id.action_replace_card == v.getId()) {
                    replacePosition((Integer) v.getTag());
                } else if (R.id.action_card_status_lock == v.getId()) {
                    showPutCardStatusAlert(true, (Integer) v.getTag());
                } else if (R.id.action_card_status_unlock == v.getId()) {
                    showPutCardStatusAlert(false, (Integer) v.getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.rent_card_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initViews needs mListView from findViews, initListener needs the
        // adapter from initViews, and the data load runs last, once the adapter exists.
        initVariables();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both requests are cancelled when the dialog leaves the foreground, so their callbacks do
        // not update a paused view.
        cancelHttpRequest(mHttpRentDetailRequest);
        cancelHttpRequest(mHttpRentCardStatusRequest);
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        mUserInfo = mAuthManager.getUserInfo();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRentID = bundle.getInt(KEY_CARD_LIST_RENTID, -1);
            if (mRentID == -1) {
                // Returns before reading the name, but onActivityCreated still continues with the
                // remaining setup steps.
                dismissAllowingStateLoss();
                return;
            }
            mRentName = bundle.getString(KEY_CARD_RENT_NAME, "");
        }
    }

    private void findViews() {
        mListView = mRootView.findViewById(R.id.id_list_view);
        mToolbar = mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mRentCardListAdapter = new RentCardListAdapter(getActivity(), R.layout.rent_card_list_item, mDataSource);
        mListView.setAdapter(mRentCardListAdapter);
    }

    private void initListener() {
        mRentCardListAdapter.setItemActionOnClickListener(mItemActionListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // No paging is done here. The footer load is simply marked complete as soon as it starts.
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                mListView.refreshComplete();
            }
        });
    }

    private void initToolbar() {
    }

    /**
     * 获取数据
     */
    private void initLoadData() {
        reloadCardList();
    }

    /**
     * 换卡
     *
     * @param position list position
     */
    private void replacePosition(int position) {
        // Here the card is taken from the adapter, while showPutCardStatusAlert indexes
        // mDataSource directly. Both refer to the same list.
        SjRentDetailsEntity.DataBean.CardListBean cardListBean = mRentCardListAdapter.getItem(position);
        ((TaltaTecMainActivity) getActivity()).onCardReplaceClick(cardListBean, new OnCardReplaceListener() {
            @Override
            public void onSuccess(String code, String msg, String obj) {
                // The list reloads only when the returned code is this rental's ID as text. For
                // example, mRentID 12 reloads only on code "12".
                if (String.valueOf(mRentID).equals(code)) {
                    initLoadData();
                }
            }

            @Override
            public void onFailed(String code, String msg, String obj) {
            }
        });
    }

    /**
     * 显示提示框
     *
     * @param toLock   是否需要锁定
     * @param position list position
     */
    private void showPutCardStatusAlert(final boolean toLock, int position) {
        // A still-visible earlier alert is closed first, so at most one confirmation is shown and
        // mRelaID matches it.
        if (mCardStatusPutAlertDialog != null && mCardStatusPutAlertDialog.isShowing()) {
            try {
                mCardStatusPutAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final SjRentDetailsEntity.DataBean.CardListBean cardListBean = mDataSource.get(position);
        mRelaID = cardListBean.getRelaid();
        DataMaps dataMaps = DataMaps.getInstance();
        String statusLockDescription = getString(toLock ? R.string.card_status_lock : R.string.card_status_unlock);
        // The message fills four format slots: the lock or unlock wording, the card number,
        // "medium(type name)" from DataMaps, and the date part of the card's end date.
        String msg = String.format(getString(R.string.alert_card_status_put_fmt),
                statusLockDescription,
                cardListBean.getCardno(),
                String.format("%s(%s)",
                        dataMaps.getCardMedium(cardListBean.getCardmedium()),
                        dataMaps.getCardTypeName(cardListBean.getCardtype())),
                DateTimeUtils.getDatePart(cardListBean.getEnddate()));
        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(R.string.card_status_lock_unlock_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                requestPutCardStatus(toLock);
                di.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        mCardStatusPutAlertDialog = builder.create();
        // Back and outside touches are ignored, so only the two buttons can close the alert.
        mCardStatusPutAlertDialog.setCancelable(false);
        mCardStatusPutAlertDialog.setCanceledOnTouchOutside(false);
        mCardStatusPutAlertDialog.show();
    }

    /**
     * 发起请求
     *
     * @param toLock 是否需要锁定
     */
    private void requestPutCardStatus(final boolean toLock) {
        // Any earlier status request is cancelled before being replaced, so only the latest
        // confirmation's callbacks stay active.
        cancelHttpRequest(mHttpRentCardStatusRequest);
        // The status is sent as "1" to lock and "0" to unlock, together with the relaid saved when
        // the alert was shown.
        mHttpRentCardStatusRequest = new HttpRentCardStatusRequest(getToken(), toLock ? "1" : "0", String.valueOf(mRelaID), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                cancelHttpRequest(mHttpRentDetailRequest);
                // The progress dialog is hidden before the isKill check, so it is cleared even
                // when the fragment is gone and no toast is shown.
                setProgressDialog(false, null);
                if (isKill()) return;
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpRentDetailRequest);
                setProgressDialog(false, null);
                if (isKill()) return;
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object obj) {
                cancelHttpRequest(mHttpRentDetailRequest);
                setProgressDialog(false, null);
                if (isKill()) return;
                if (obj instanceof SjResponseEntity) {
                    SjResponseEntity sjResponseEntity = (SjResponseEntity) obj;
                    // Only a response with the OK status and isRel true counts as success. It
                    // reloads the card list and shows a toast; any other response gives no
                    // feedback.
                    if (sjResponseEntity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && sjResponseEntity.isRel()) {
                        initLoadData();
                        showToast(getString(R.string.operation_success));
                    }
                }
            }
        });
        // Progress is shown before the request starts. If executeAsync returns false, no callback
        // will hide it, so it is hidden here and the request is dropped.
        setProgressDialog(true, "");
        if (!mHttpRentCardStatusRequest.executeAsync()) {
            setProgressDialog(false, null);
            cancelHttpRequest(mHttpRentCardStatusRequest);
        }

    }

    private void reloadCardList() {
        cancelHttpRequest(mHttpRentDetailRequest);
        mHttpRentDetailRequest = new HttpRentDetailRequest(getToken(), String.valueOf(mRentID), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                cancelHttpRequest(mHttpRentDetailRequest);
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpRentDetailRequest);
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object obj) {
                cancelHttpRequest(mHttpRentDetailRequest);
                setProgressDialog(false, null);
                if (isKill()) return;
                if (obj instanceof SjRentDetailsEntity) {
                    SjRentDetailsEntity entity = (SjRentDetailsEntity) obj;
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && entity.isRel()) {
                        refreshData(entity);
                    }
                }
            }
        });
        // The progress dialog appears only when the request actually started.
        if (mHttpRentDetailRequest.executeAsync()) {
            setProgressDialog(true, null);
        }

    }

    private void refreshData(SjRentDetailsEntity entity) {
        // Assumes getData() is non-null once the status check passed. A null card list just leaves
        // the table empty.
        List<SjRentDetailsEntity.DataBean.CardListBean> cardListBeans = entity.getData().getCardList();
        mDataSource.clear();
        if (cardListBeans != null)
            mDataSource.addAll(cardListBeans);
        mRentCardListAdapter.notifyDataSetChanged();
        TextView titleTextView = mRootView.findViewById(R.id.title_textview);
        // The title is the rental name directly followed by the access-card label.
        titleTextView.setText(String.format("%s%s", mRentName, getString(R.string.access_card)));
    }

}
