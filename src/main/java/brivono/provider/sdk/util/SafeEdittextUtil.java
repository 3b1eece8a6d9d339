/*
 * Wraps an EditText used for password entry. The left DPAD key is swallowed. A touch takes focus,
 * puts the caret at the end and toggles the soft keyboard on release. getPwd() returns the text as
 * bytes in the platform default charset, and init() fills in AKeyConfig's default PIN when one is
 * set.
 */
package brivono.provider.sdk.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import brivono.provider.sdk.AKeyConfig;

/**
 * edittext输入框安全控件
 */
@SuppressWarnings("deprecation")
public class SafeEdittextUtil {
	public byte[][] buffer = new byte[100][];
	public EditText edittext;
	public boolean hidden;
	public static final char MASK_CHAR = 0x25CF;
	public IPwdRule rule;
	public int length = 0;
	
	public SafeEdittextUtil(EditText edt) {
		this.edittext = edt;
		edittext.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consuming this key stops the caret from moving back into the entered text.
				if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
					return true;
				return false;
			}
		});
		
		edittext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edittext.requestFocus();//edittext获取焦点
				edittext.setSelection(edittext.getText().length());
				//强制显示/隐藏输入法键盘
				if (event.getAction() == MotionEvent.ACTION_UP)
				((InputMethodManager)edittext.getContext().getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Consuming the touch stops the EditText from placing the caret where the user
				// tapped.
				return true;
			}
		});
	}

	public void addRule(IPwdRule rule) {
		this.rule = rule;
	}
	
	public byte[] getPwd() throws Exception{
		String str = edittext.getText().toString();
		return str.getBytes();
	}

	private byte[] encrypt(byte... src) throws Exception{
		// With no rule set this returns null, not the input.
		if (rule != null)
			return rule.encrypt(src);
		else
			return null;
	}

	public void clear() {
	}

	public void init() {
		clear();
		//设置默认密码
		if(AKeyConfig.getDefaultPin() != null){
			edittext.setText(AKeyConfig.getDefaultPin());
		}
	}

	public static abstract class IPwdRule {
		/**
		 * The default encrypt returns a copy, so changes to the result leave src as it was.
		 */
		public abstract void rule(View v, byte[] oldPwd) throws Exception;
		public byte[] encrypt(byte... src) throws Exception {
			return src.clone();
		}
	}
}
