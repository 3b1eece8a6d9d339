/*
 * Asks the user for a PIN in a dialog and hands the result to the registered OnPinInputListener.
 * Typed input goes through a SafeEdittextUtil whose rule encrypts it with the IoControler's
 * IPinCrypt and, on validation, decrypts it and requires at least 6 bytes. OK delivers the bytes
 * from getPwd to the listener, while cancel and the back key deliver null. show with retry counts
 * shows or hides the row that reports the remaining attempts.
 */
package brivono.provider.sdk.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.res.I18n;

import java.util.Arrays;

import brivono.provider.sdk.IPinInputControl;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.util.SafeEdittextUtil;
import brivono.provider.sdk.util.Util;

public class PinCodeControl extends BaseControl implements IPinInputControl {
	public SafeEdittextUtil safeEditor;
	public LinearLayout errorLayout;
	public TextView retryCountView;
	public Toast toast;
	public OnPinInputListener pinListener;

	public PinCodeControl(Context context, IoControler ioControler) {
		super(context);
	}

	@Override
	public void cancel() {
		// A null PIN is the signal to the listener that input was cancelled.
		super.cancel();
		dismiss();
		if (pinListener != null) {
			pinListener.onPinInputed(null);
		}
	}

	@Override
	public void close() {
		// Goes through cancel, so the listener also receives null here.
		cancel();
		dismiss();
	}

	@Override
	public void onCancelBtnClick() {
		cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("OA Key 密码");
		setBtnState(true, true);
	}

	@Override
	public void onDrawMainContent(LinearLayout mainContentLayout) {

		errorLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.topMargin = param.leftMargin = 8;
		errorLayout.setLayoutParams(param);
		errorLayout.setVisibility(View.GONE);
		TextView errorMsg = new TextView(getContext());
		errorMsg.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
		errorMsg.setText(I18n.strings.get("pwd_error", new Object[0]));
		retryCountView = new TextView(getContext());
		retryCountView.setText("1");
		retryCountView.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
		retryCountView.setTextColor(Color.RED);
		errorLayout.addView(errorMsg);
		errorLayout.addView(retryCountView);
		mainContentLayout.addView(errorLayout);
		// Caps input at 30 characters, the upper end of the range shown in the too-short message.
		InputFilter[] filters = { new InputFilter.LengthFilter(30) };
		EditText inputEdit = new EditText(getContext());
		inputEdit.setFilters(filters);
		inputEdit.setHint("请输入OA Key密码");
		LinearLayout.LayoutParams inputLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inputLayoutParam.rightMargin = inputLayoutParam.leftMargin = 8;
		inputLayoutParam.bottomMargin = inputLayoutParam.topMargin = 8;
		inputEdit.setLayoutParams(inputLayoutParam);
		mainContentLayout.addView(inputEdit);
		inputEdit.setSingleLine();
		inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Text input with password variation, so keyboards do not suggest or learn the
		// entry.
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		safeEditor = new SafeEdittextUtil(inputEdit);
		// The rule works on encrypted bytes: encrypt wraps the raw input and rule decrypts it only
		// to check its length.
		safeEditor.addRule(new SafeEdittextUtil.IPwdRule() {
			@Override
			public byte[] encrypt(byte... pwd) throws Exception {
				return IoControler.getInstance(getContext()).getIPinCrypt().encrypt(pwd);
			}

			@Override
			public void rule(View v, byte[] pwd) throws Exception {
				try {
					// the decrypted password replaces the input so it is wiped afterwards
					pwd = IoControler.getInstance(getContext()).getIPinCrypt().decrypt(pwd);
					int pwdLen = pwd.length;
					// Example: a 5-byte entry shakes the field, shows the toast and throws; an
					// empty entry shakes and throws without a toast.
					if (pwdLen < 6) {
						Util.Animation.startShakeAnimation(v);
						if (pwdLen > 0) {
							// The toast is created once and reused on later failures.
							if (toast == null) {
								toast = Toast.makeText(getContext(), I18n.strings.get("min_pwd", 6 + "-" + 30), Toast.LENGTH_SHORT);
							}
							toast.show();
						}
						throw new Exception("密码长度不足");
					}

				} finally {
					// Runs whether or not the length check throws, so the decrypted bytes are
					// zeroed in both cases.
					Arrays.fill(pwd, (byte) 0);
				}
			}
		});

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled as a cancel; the event is still passed on to the dialog
		// afterwards.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			if (pinListener != null) {
				pinListener.onPinInputed(null);//获取PIN码为空时 取消操作
			}
			PinCodeControl.this.close();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When getPwd or the listener throws, the method returns before dismiss, so the dialog stays
	 * on screen.
	 */
	@Override
	public void onOKBtnClick() {
		if (safeEditor != null) {
			try {
				byte[] pwd = safeEditor.getPwd();
				if (pinListener != null) {
					pinListener.onPinInputed(pwd);
				}
				// The field is cleared only after the listener returns; an exception clears it and
				// keeps the dialog open for another attempt.
				safeEditor.clear();
			} catch (Exception e) {
				safeEditor.clear();
				return;
			}
		}
		dismiss();
		super.onOKBtnClick();
	}

	@Override
	public void registOnPinInputListener(OnPinInputListener listener) {
		this.pinListener = listener;
	}

	@Override
	public void show(Context context, int maxRetry, int leftRetryCount) {
		super.show();
		// Example: show(ctx, 5, 3) shows the error row with "3"; a count of -1, 5 or more hides
		// it.
		if (leftRetryCount < 0 || leftRetryCount >= maxRetry) {
			errorLayout.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			retryCountView.setText(leftRetryCount + "");
		}
		// Resets the input field each time the dialog is shown.
		safeEditor.init();
	}

	@Override
	public void show() {
		// Passes equal counts of 1 and 1, so the error row stays hidden.
		this.show(getContext(), 1, 1);
	}

}
