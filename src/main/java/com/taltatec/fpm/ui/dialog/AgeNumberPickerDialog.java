/*
 * Bottom dialog for choosing an age range with two number pickers, each limited to 0 through 120
 * and started at the given from and to ages. The constructor stores its arguments, builds the
 * view, then wires the OK, cancel and all buttons to onClick. With a listener, each button hands
 * control to it, and OK also passes the pickers' current values. Without a listener, any button
 * just dismisses. The two values are passed as picked and may come in either order, for example 60
 * then 20.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltatec.fpm.core.R;

public class AgeNumberPickerDialog extends Dialog implements View.OnClickListener {
    public EditText mContentEditView;
    private final OnButtonClickListener mListener;
    private TextView mTitleView;
    private String mTitle;
    private String mContent;
    private NumberPicker mMinAgeNumberPicker, mMaxAgeNumberPicker;
    private int mFromAge, mToAge;

    public AgeNumberPickerDialog(Context context, String title, int fromAge, int toAge, OnButtonClickListener listener) {
        super(context);

        mListener = listener;
        mTitle = title;
        mContent = "";
        mFromAge = fromAge;
        mToAge = toAge;
        // initView must run before the findViewById calls below, because setContentView is what
        // makes those buttons findable.
        initView();

        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.all_button).setOnClickListener(this);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.age_range_edit_dialog, null);
        setContentView(view);

        Window window = getWindow();

        if (window != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width,
            // sizes its height to the content and sits at the bottom.
            window.setLayout(-1, -2);
            window.setWindowAnimations(R.style.AppTheme_Dialog_Anim_Vertical);
            window.setGravity(Gravity.BOTTOM);
        }

        mTitleView = (TextView) view.findViewById(R.id.title_textview);
        mContentEditView = (EditText) view.findViewById(R.id.content_edittext);
        mMinAgeNumberPicker = (NumberPicker) view.findViewById(R.id.numberpicker_from_age);
        mMaxAgeNumberPicker = (NumberPicker) view.findViewById(R.id.numberpicker_to_age);
        // 年龄可选范围 0-120
        mMinAgeNumberPicker.setMinValue(0);
        mMinAgeNumberPicker.setMaxValue(120);
        // Both pickers share the same 0 to 120 range, so either bound can be set anywhere within
        // it independently of the other.
        mMinAgeNumberPicker.setValue(mFromAge);

        mMaxAgeNumberPicker.setMinValue(0);
        mMaxAgeNumberPicker.setMaxValue(120);
        mMaxAgeNumberPicker.setValue(mToAge);
        mTitleView.setText(mTitle);
        mContentEditView.setText(mContent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            if (null != mListener) {
                // Reports the from value, then the to value. Closing the dialog is left to the
                // listener.
                mListener.onOkClick(v, this, mMinAgeNumberPicker.getValue(), mMaxAgeNumberPicker.getValue());
            } else {
                this.dismiss();
            }
        } else if (id == R.id.cancel_button) {
            if (null != mListener) {
                mListener.onCancelClick(v, this);
            } else {
                this.dismiss();
            }
        } else if (id == R.id.all_button) {
            if (null != mListener) {
                // The all button reports a reset with no values; what a reset does is up to the
                // listener.
                mListener.onResetClick(v, this);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Every callback receives the dialog itself, so the listener decides when to dismiss it.
     */
    public interface OnButtonClickListener {

        void onOkClick(View v, Dialog dialog, int fromAge, int toAge);

        void onCancelClick(View v, Dialog dialog);

        void onResetClick(View v, Dialog dialog);
    }

}
