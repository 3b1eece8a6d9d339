/*
 * Collects an IC card's hex serial and its decimal number into the shared guest-add request
 * entity, either from a Bluetooth card reader or by typing, then saves the entity through
 * FileService and moves to the next step. onActivityCreated runs setup in a fixed order, loading
 * the entity before any view work. Tapping read either reads at once or connects the reader first,
 * and the connected callback replays that tap. A reader value that fails the serial check is
 * retried through the handler after one second. A valid value fills both fields, updates the
 * labels and advances automatically.
 */
package com.taltatec.fpm.ui.addcard;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

public class ReadICCardDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {
    /**
     * Message code for the delayed retry that the reader callback posts when the read value fails
     * validation.
     */
    private static final int HANDLER_WHAT_READ_CARD = 1;

    private View mRootView;

    private BluetoothCardReaderManager mBtReaderManager;
    private ButtonDoubleClickUtil mButtonUtils;
    private GuestAddRequestJsonEntity mJsonEntity;

    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once isKill() is true a pending retry is swallowed, so it cannot touch the torn-down
            // view or start a read.
            if(isKill()) {
                return true;
            }
            if (msg.what == HANDLER_WHAT_READ_CARD) {
                // The retry reads only if the reader is still connected; otherwise the message is
                // consumed and reading stops.
                if (mBtReaderManager.isBtConnected()) {
                    readIcCard();
                }
                return true;
            }
            // Returning false for any other code lets the handler's default processing run.
            return false;
        }
    });

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, so the labels set by refreshData survive a
        // later onCreateView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_card_ic_card, container, false);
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
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mBtReaderManager = BluetoothCardReaderManager.getInstance();
        // Clicks arriving within 500 ms of the previous one are treated as double clicks.
        mButtonUtils = new ButtonDoubleClickUtil(500L);
        mJsonEntity = FileService.getGuestAddRequestJsonEntity();
        // Without an entity from the earlier ID card step there is nothing to attach the card to,
        // so the dialog closes.
        if (mJsonEntity == null) {
            showToast(getString(R.string.must_be_read_idcard));
            dismiss();
        }
    }

    private void findViews() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
    }

    private void initViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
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
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // This filter covers all three buttons, including the replayed click from
        // onCardReaderConnected.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_read) {
            //读卡器
            if (mBtReaderManager.isBtConnected()) {
                readIcCard();
            } else {
                connectCardReader();
            }
        } else if (id == R.id.ll_ic_card_num) {
            showIcCardNoEditDialog();
        } else if (id == R.id.btn_next) {
            //下一步
            next();
        }
    }

    private void next() {
        if (save()) {
            callNextStep();
        }
    }

    private boolean save() {
        // Both fields are required, and the serial must also pass SystemUtils' check; the
        // FileService result is returned, so a failed write blocks the next step.
        if (TextUtils.isEmpty(mJsonEntity.getIcCardNum()) || TextUtils.isEmpty(mJsonEntity.getIcCardSerial())) {
            showToast(getString(R.string.ic_card_num_serial_empty));
            return false;
        } else if (!SystemUtils.checkIcCardDnVaild(mJsonEntity.getIcCardSerial())) {
            showToast(getString(R.string.ic_card_dn_length_error));
            return false;
        } else {
            return FileService.setGuestAddRequestJsonEntity(mJsonEntity);
        }
    }

    @Override
    protected void onCardReaderConnected() {
        // Re-enters onClick, which now finds the reader connected and starts the read.
        mRootView.findViewById(R.id.btn_read).performClick();
    }

    private void readIcCard() {
        // Every exit path hides this progress dialog again: onRead, onError, or readICCard
        // returning false.
        setProgressDialog(true, getString(R.string.reading));
        mBtReaderManager.setICCardReadListener(new BluetoothCardReaderManager.ICCardReadListener() {
            @Override
            public void onRead(String dn) {
                setProgressDialog(false, "");
                try {
                    if (!SystemUtils.checkIcCardDnVaild(dn)) {
                        //延时再读
                        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_READ_CARD, 1000);
                        return;
                    }
                    // The serial is stored before parsing, so if the parse below throws, the
                    // serial is updated while the number keeps its old value.
                    mJsonEntity.setIcCardSerial(dn);
                    // The serial is read as hex, e.g. "1A2B" becomes "6699"; a non-hex value or
                    // one too large for a long throws and is only logged.
                    mJsonEntity.setIcCardNum(String.valueOf(Long.parseLong(dn, 16)));
                    refreshData();
                    // A valid read advances automatically, running the same save checks as the
                    // next button.
                    next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error) {
                setProgressDialog(false, "");
            }
        });
        // False means the read request did not start, so no callback will hide the dialog.
        boolean readSuccess = mBtReaderManager.readICCard();
        if (!readSuccess) {
            setProgressDialog(false, null);
        }
    }

    private void showIcCardNoEditDialog() {
        SimpleEditContentDialog dialog = new SimpleEditContentDialog(getActivity(), getString(R.string.ic_card_num),
                mJsonEntity.getIcCardNum(), new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String content) {
                // Blank input returns without dismissing, leaving the edit dialog open.
                if (TextUtils.isEmpty(content.trim())) return;
                long cardNo;
                try {
                    cardNo = Long.parseLong(content.trim());
                } catch (NumberFormatException e) {
                    // Input that is not a valid long is ignored the same way, and neither field
                    // changes.
                    return;
                }
                mJsonEntity.setIcCardNum(content.trim());
                // This is the reverse of the reader path: a typed decimal number becomes the
                // uppercase hex serial, e.g. "6699" becomes "1A2B". Non-digit input is ignored.
                mJsonEntity.setIcCardSerial(Long.toHexString(cardNo).toUpperCase());
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refreshData() {
        // The labels are looked up on every call rather than cached.
        TextView icCardNum = mRootView.findViewById(R.id.ic_card_num);
        TextView icCardPhy = mRootView.findViewById(R.id.ic_card_phy);
        icCardNum.setText(mJsonEntity.getIcCardNum());
        icCardPhy.setText(mJsonEntity.getIcCardSerial());
    }

}
