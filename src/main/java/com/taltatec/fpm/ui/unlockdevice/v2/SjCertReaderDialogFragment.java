/*
 * Reads an ID card through a Bluetooth card reader and hands the card number and DN code to a
 * registered listener. A tap on the read button, throttled against double taps, reads at once when
 * the reader is connected and otherwise starts a connection. Once connected, onCardReaderConnected
 * presses the button again. readIdCard initialises the reader client, registers a read listener
 * and starts a read. A DN that fails validation schedules a retry through mHandler after 1000 ms,
 * while a valid result is stored and passed on by next().
 */
package com.taltatec.fpm.ui.unlockdevice.v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.reader.sdk.IDCardInfo;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

public class SjCertReaderDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

	/**
	 * Message code for the delayed re-read after a DN fails validation.
	 */
	private static final int HANDLER_WHAT_READ_ID_CARD = 1;

	private View mRootView;
	private Toolbar mToolbar;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private ButtonDoubleClickUtil mButtonUtils;
	private BluetoothCardReaderManager mBtReaderManager;
	private BaseProgressDialog mProgressDialog;

	/**
	 * Drops every message once isKill() is true. A retry runs only if the reader is still
	 * connected, and returning true marks the retry message as handled.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (isKill()) {
				return true;
			}

			if (msg.what == HANDLER_WHAT_READ_ID_CARD) {
				if (mBtReaderManager.isBtConnected()) {
					readIdCard();
				}
				return true;
			}
			return false;
		}
	});

	private OnReadListener mOnReadListener;

	/**
	 * Set in onRead just before next(): mCardMac holds the DN code with spaces removed and mCardNo
	 * holds the card's id.
	 */
	private String mCardMac;
	private String mCardNo;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		// Inflated once and reused on later calls.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.id_card_reader, container, false);
		}
		return mRootView;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// findViews and initViews must run before initListener and initToolbar attach handlers.
		// initData comes last and needs the swipe layout.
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

		if (mHandler != null) {
			// Removes any pending re-read so it cannot run after the view is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		// Closes both progress dialogs: the one shown while reading and the one with an empty
		// message.
		setProgressDialog(false, null);

		setProgressDialog(false);
	}

	private void initVariables() {

		mButtonUtils = new ButtonDoubleClickUtil(500);

		mBtReaderManager = BluetoothCardReaderManager.getInstance();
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
	}

	private void initData() {

		// Turns off the refresh indicator and disables the swipe gesture, so the layout never
		// refreshes itself.
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setEnabled(false);
	}

	public interface OnReadListener {
		public void onNext(DialogFragment dialog, String cardNo, String cardDN);
	}

	public void setOnReadListener(OnReadListener listener) {
		this.mOnReadListener = listener;
	}

	@Override
	public void onClick(View v) {

		// Ignores a tap that isFastDoubleClick reports as coming too soon after the previous one.
		if (mButtonUtils.isFastDoubleClick()) {
			return;
		}

		if (v.getId() == R.id.btn_read) {
			if (mBtReaderManager.isBtConnected()) {
				readIdCard();
			} else {
				connectCardReader();
			}
		}
	}

	private void next() {

		// If the DN fails validation, a toast is shown and the listener is not called.
		if (!SystemUtils.checkIdCardDnVaild(mCardMac)) {
			showToast(getString(R.string.id_card_dn_length_error));
			return;
		}
		if (mOnReadListener != null) {
			try {
				// Exceptions thrown by the listener are logged and swallowed.
				mOnReadListener.onNext(SjCertReaderDialogFragment.this, mCardNo, mCardMac);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCardReaderConnected() {
		// performClick goes through onClick, so the double-tap check and the connection check
		// apply again.
		mRootView.findViewById(R.id.btn_read).performClick();
	}

	private void readIdCard() {

		// Shown before the reader client starts, and every result and failure path below closes
		// it.
		setProgressDialog(true, getString(R.string.reading));

		mBtReaderManager.initBtReaderClient(getActivity(), new BluetoothCardReaderManager.IDCardServerConnectListener() {
			@Override
			public void onResult(int state) {
				// State 0 means the reader client is ready; any other state only closes the
				// dialog.
				if (state == 0) {
					mBtReaderManager.setIDCardReadListener(new BluetoothCardReaderManager.IDCardReadListener() {

						@Override
						public void onRead(IDCardInfo mReadIdCardResult) {

							setProgressDialog(false, "");

							if (!SystemUtils.checkIdCardDnVaild(mReadIdCardResult.dnCode)) {
								// No toast here; the read is retried after 1000 ms, but only if
								// the reader is still connected then.
								mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_READ_ID_CARD, 1000);
								return;
							}
							mCardMac = SystemUtils.removeSpace(mReadIdCardResult.dnCode);
							mCardNo = mReadIdCardResult.id;
							next();
						}

						@Override
						public void onError(int msgId) {

							setProgressDialog(false, "");
						}
					});
					// When the read cannot be started, the dialog is closed and no listener
					// callback follows.
					if (!mBtReaderManager.readIDCard()) {

						setProgressDialog(false, "");
					}
				} else {

					setProgressDialog(false, "");
				}
			}
		});
	}

	/**
	 * Dismisses any current dialog, and when show is true opens a new one with an empty message;
	 * errors are logged and swallowed.
	 */
	private void setProgressDialog(boolean show) {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mProgressDialog = null;
		if (show) {
			try {
				mProgressDialog = new BaseProgressDialog(getActivity());
				mProgressDialog.setMessage("");
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
