/*
 * Gets an IC card's number and physical id, either by reading the card through a Bluetooth card
 * reader or by typing the decimal number, and passes both to an OnReadListener through onNext.
 * Tapping read reads at once when the reader is connected and otherwise starts a connection;
 * onCardReaderConnected then clicks read again so the read follows. A successful read stores the
 * hex id, derives the decimal number, shows both and calls next automatically, while an id that
 * fails validation schedules another read through mHandler one second later. The host sets the
 * listener with setOnReadListener, and it is cleared in onDestroyView.
 */
package com.taltatec.fpm.ui.unlockdevice.v2;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

/**
 * IC卡读卡对话框
 */
public class SjICReaderDialogFragment extends BaseNextStepDialogFragment
        implements View.OnClickListener {

    /**
     * Message code for the delayed retry read scheduled by the read listener when a card id fails
     * validation.
     */
    private static final int HANDLER_WHAT_READ_CARD = 1;

    private View mRootView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Toolbar mToolbar;

    private Handler mHandler;

    /**
     * This dialog's own progress dialog, separate from the one driven by the two-argument
     * setProgressDialog.
     */
    private BaseProgressDialog mProgressDialog = null;

    private OnReadListener mOnReadListener;

    private BluetoothCardReaderManager mBtReaderManager;

    /**
     * Decimal card number; kept in step with mCardMac by both the read path and the manual edit.
     */
    private String mCardNo;

    /**
     * Upper-case hex physical id read from the card; next validates it before handing it on.
     */
    private String mCardMac;

    private ButtonDoubleClickUtil mButtonUtils;

    public SjICReaderDialogFragment() {
        // Retry reads only run if the fragment is still alive and the reader is still connected,
        // so the retry loop stops on dismissal or disconnection.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (isKill()) {
                    return true;
                }

                switch (msg.what) {
                    case HANDLER_WHAT_READ_CARD:
                        if (mBtReaderManager.isBtConnected()) {
                            readIcCard();
                        }
                        return true;
                }

                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.ic_card_reader, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        findViews();
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both progress dialogs are dismissed, and the listener is dropped so late reader
        // callbacks cannot reach the host after the view is gone.
        setProgressDialog(false, null);
        setProgressDialog(false);
        mOnReadListener = null;
    }

    private void initVariables() {
        mBtReaderManager = BluetoothCardReaderManager.getInstance();
        // Clicks closer together than this interval are dropped by onClick.
        mButtonUtils = new ButtonDoubleClickUtil(500);
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.btn_read).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_ic_card_num).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private void initData() {
        mSwipeRefreshLayout.setRefreshing(false);
        // The swipe layout is kept disabled, so pulling cannot start a refresh.
        mSwipeRefreshLayout.setEnabled(false);
    }

    public void setOnReadListener(OnReadListener l) {
        mOnReadListener = l;
    }

    @Override
    public void onClick(View v) {
        // A double-click check runs here for every button.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.btn_read) {
            if (mBtReaderManager.isBtConnected()) {
                readIcCard();
            } else {
                connectCardReader();
            }
        } else if (id == R.id.ll_ic_card_num) {
            showIcCardNoEditDialog();
        }
    }

    private void next() {
        // Both values must be set; they are filled together by a read or by the manual edit.
        if (TextUtils.isEmpty(mCardMac) || TextUtils.isEmpty(mCardNo)) {
            showToast(getString(R.string.ic_card_num_serial_empty));
            return;
        }

        if (!SystemUtils.checkIcCardDnVaild(mCardMac)) {
            showToast(getString(R.string.ic_card_dn_length_error));
            return;
        }

        if (mOnReadListener != null) {
            // Exceptions thrown by the host's handler are caught and printed so they do not crash
            // this dialog.
            try {
                mOnReadListener.onNext(SjICReaderDialogFragment.this, mCardNo, mCardMac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCardReaderConnected() {
        // The programmatic click goes through onClick, including its double-click filter, and now
        // takes the read branch because the reader is connected.
        mRootView.findViewById(R.id.btn_read).performClick();
    }
    
    private void readIcCard() {
        setProgressDialog(true, getString(R.string.reading));
        // Progress is shown before the client is initialised; a result other than 0 hides it and
        // no read is attempted.
        mBtReaderManager.initBtReaderClient(getActivity(), new BluetoothCardReaderManager.IDCardServerConnectListener() {
            @Override
            public void onResult(int result) {
                if (result != 0) {
                    setProgressDialog(false, "");
                    return;
                }

                mBtReaderManager.setICCardReadListener(new BluetoothCardReaderManager.ICCardReadListener() {
                    @Override
                    public void onRead(String dn) {
                        setProgressDialog(false, "");
                        try {
                            if (!SystemUtils.checkIcCardDnVaild(dn)) {
                                // An id that fails validation keeps the progress hidden and
                                // retries the read one second later via mHandler.
                                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_READ_CARD, 1000);
                                return;
                            }
                            mCardMac = dn;
                            // The hex id is converted to a decimal string, e.g. "FF" becomes
                            // "255"; an id Long cannot parse throws and is caught below, leaving
                            // the previous values.
                            mCardNo = String.valueOf(Long.parseLong(dn, 16));
                            refreshData();
                            // A valid read moves on immediately without waiting for the user to
                            // press next.
                            next();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        setProgressDialog(false, "");
                    }
                });
                // If the read could not be started, the progress is hidden since no callback will
                // arrive.
                if (!mBtReaderManager.readICCard()) {
                    setProgressDialog(false, "");
                }
            }
        });
    }

    private void showIcCardNoEditDialog() {
        // The edit dialog starts with the current card number; it stays open when the input is
        // blank or not a valid long.
        final Dialog dialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.ic_card_num), mCardNo,
                new SimpleEditContentDialog.OnButtonClickListener() {

                    @Override
                    public void onOkClick(View v, Dialog dialog, String content) {
                        if (TextUtils.isEmpty(content.trim())) {
                            return;
                        }

                        long cardNo;
                        try {
                            cardNo = Long.parseLong(content.trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        mCardNo = content.trim();
                        // This is the reverse of the read path: the decimal input is stored as
                        // uppercase hex, e.g. "6699" becomes "1A2B". Input that is not a number
                        // is ignored.
                        mCardMac = Long.toHexString(cardNo).toUpperCase();
                        refreshData();

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(View v, Dialog dialog, String content) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void setProgressDialog(boolean isShow) {
        // Any existing dialog is dismissed first, so at most one of these is showing; exceptions
        // during dismiss or show are caught because the activity may already be gone.
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mProgressDialog = null;

        if (isShow) {
            try {
                mProgressDialog = new BaseProgressDialog(getActivity());
                mProgressDialog.setMessage("");
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshData() {
        // Views are looked up on each call, so this also works after the root view is reused.
        TextView tvNum = (TextView) mRootView.findViewById(R.id.ic_card_num);
        TextView tvDn = (TextView) mRootView.findViewById(R.id.ic_card_phy);

        tvNum.setText(mCardNo);
        tvDn.setText(mCardMac);
    }

    /**
     * The host receives the dialog itself plus the decimal number and hex id, and decides whether
     * to dismiss or move on.
     */
    public interface OnReadListener {
        void onNext(DialogFragment dialog, String num, String dn);
    }
}
