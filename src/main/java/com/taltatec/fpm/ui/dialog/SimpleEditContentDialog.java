/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title and one edit field,
 * and hands the entered text to a listener the caller supplies. The constructor stores its
 * arguments. initView then inflates the layout, fills the views and applies the input mode. The
 * mode picks a key listener and a custom keyboard bound through KeyboardUtils, or asks for focus
 * and the soft keyboard after a delay. In IdCard mode a text watcher strips characters as they are
 * typed, and the OK handler validates the trimmed text before the listener sees it. Without a
 * listener, either button just dismisses the dialog.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dilusense.customkeyboard.IdCardKeyboard;
import com.dilusense.customkeyboard.IpKeyboard;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.NumberKeyboard;
import com.dilusense.customkeyboard.util.IDCardUtil;
import com.taltatec.fpm.app.BaseDialog;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.RegexpUtils;

import java.util.regex.Pattern;

/**
 * 编辑内容对话框
 */

public class SimpleEditContentDialog extends BaseDialog implements View.OnClickListener {

    private Button mCancelButton, mOkButton;
    public EditText mContentEditView;
    private TextView mTitleView;
    private String mTitle, mContent;
    /**
     * May be null, and onClick then dismisses the dialog itself; when set, the listener must
     * dismiss the dialog.
     */
    private final  OnButtonClickListener mListener;
    private InputType mInputType;
    private Activity mActivity;

    public SimpleEditContentDialog(Activity activity, String title,  String content, OnButtonClickListener listener) {
        // Defaults to InputType.Text, which requests focus and the system soft keyboard.
        this(activity, title, content, InputType.Text, listener);
    }

    public SimpleEditContentDialog(Activity activity, String title,  String content, InputType inputType, OnButtonClickListener listener) {
        super(activity);
        mActivity = activity;
        setOwnerActivity(mActivity);
        mInputType = inputType;
        mListener = listener;
        mTitle = title;
        mContent = content;
        // Must run before the findViewById calls below, since it sets the content view they
        // search.
        initView();
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    private void initView() {
        // Inflated with a null parent, so the window layout set below decides the width and
        // height.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.simple_edit_dialog, null);
        setContentView(layout);
        Window window = getWindow();
        if (window != null){
            DisplayMetrics metric = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metric);
            // A MATCH_PARENT width with BOTTOM gravity makes the dialog a full-width sheet along
            // the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AppTheme_Dialog_Anim_Vertical);
            window.setGravity(Gravity.BOTTOM);
        }

        mTitleView = (TextView) layout.findViewById(R.id.title_textview);
        mContentEditView = (EditText) layout.findViewById(R.id.content_edittext);
        mOkButton = (Button) layout.findViewById(R.id.ok_button);
        mCancelButton = (Button) layout.findViewById(R.id.cancel_button);

        mTitleView.setText(mTitle);
        mContentEditView.setText(mContent);
        // Runs after the text is set, so the IdCard watcher added here does not see the initial
        // content.
        setInputType(mInputType);
    }

    /**
     * Applies only the settings of the given mode and undoes nothing from an earlier call; null,
     * or a value matching no branch, leaves the field as it was.
     */
    public void setInputType(InputType inputType) {
        if (InputType.Text.equals(inputType)) { 
            mContentEditView.setInputType(android.text.InputType.TYPE_CLASS_TEXT);;
            setRequestFocusEdit();
        } else if (InputType.Phone.equals(inputType) || InputType.Integer.equals(inputType) ) {
            mContentEditView.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            // With sign and decimal both false the listener accepts digits only, so Phone and
            // Integer share one digits-only mode.
            mContentEditView.setKeyListener(new DigitsKeyListener(false, false));
            KeyboardUtils.bind(new NumberKeyboard(this, false, false, true), mContentEditView);
        } else if (InputType.Decimal.equals(inputType)) {
            mContentEditView.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            // Allows a sign and a decimal point as well as digits.
            mContentEditView.setKeyListener(new DigitsKeyListener(true, true));
            KeyboardUtils.bind(new NumberKeyboard(this, false, true, true), mContentEditView);
        } else if (InputType.IdCard.equals(inputType)) {
            mContentEditView.setInputType(android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            // The watcher rewrites the text after each edit, so the field never keeps characters
            // the pattern removes.
            mContentEditView.addTextChangedListener(mIdCardTextWatcher);
            KeyboardUtils.bind(new IdCardKeyboard(this, true), mContentEditView);
        } else if (InputType.IP.equals(inputType)) {
            mContentEditView.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            KeyboardUtils.bind(new IpKeyboard(this, true), mContentEditView);
        }
    }

    private TextWatcher mIdCardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            String input = mContentEditView.getText().toString();
            String output = Pattern.compile(RegexpUtils.ID_CARD_REGEXP_CHARS).matcher(input).replaceAll("").trim();
            if (!input.equals(output))
            {
                s.replace(0, s.length(), output.toUpperCase());
            }
        }
    };

    /**
     * Posted with a 100 ms delay instead of running at once, so focus and the keyboard request
     * happen after the calling code, such as the constructor through initView, has returned; any
     * failure inside is printed, not thrown.
     */
    public void setRequestFocusEdit(){
        mContentEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mContentEditView.setFocusable(true);
                    mContentEditView.setFocusableInTouchMode(true);
                    mContentEditView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContentEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mContentEditView, 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ok_button) {
            if (mListener !=null ) {
                // Trimmed here, while the cancel path passes the raw text.
                String result = mContentEditView.getText().toString().trim();
                if (InputType.IdCard.equals(mInputType)) {
                    // An invalid IdCard value returns early: the listener is not called and the
                    // dialog stays open after the toast.
                    if (!checkIdCardNumber(result))
                    {
                        return;
                    }
                }
                mListener.onOkClick(v, this, result);
            } else {
                dismiss();
            }
        } else if (viewId == R.id.cancel_button) {
            if (mListener !=null ) {
                mListener.onCancelClick(v, this, mContentEditView.getText().toString());
            } else {
                dismiss();
            }
        }
    }

    /**
     * Returns false with a toast for empty text, and then for text that IDCardUtil.isValid
     * rejects; it returns true only when both checks pass.
     */
    private boolean checkIdCardNumber(String value) {
        if (TextUtils.isEmpty(value))
        {
            showToast(this.getString(R.string.can_not_be_empty));
            return false;
        }

        IDCardUtil idCardUtil = new IDCardUtil();
        if (!idCardUtil.isValid(value))
        {
            showToast(this.getString(R.string.id_card_format_error));
            return false;
        }

        return true;
    }

    /**
     * Chooses the branch taken by setInputType.
     */
    public enum InputType {
        Phone,
        Integer,
        Decimal,
        Text,
        IdCard,
        IP,
    }

    /**
     * Both callbacks receive the dialog so the receiver can dismiss it.
     */
    public interface OnButtonClickListener {
        void onCancelClick(View view, Dialog dialog, String content);
        void onOkClick(View view, Dialog dialog, String content);
    }

}
