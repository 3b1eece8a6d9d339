/*
 * Bottom dialog with a title and one editable text field, prefilled with the given content, that
 * reports the field's text to a listener on OK or cancel. The constructor stores the title,
 * content and listener, builds the view, then wires the two buttons. Both callbacks receive the
 * dialog and the current text, and neither closes the dialog, so the listener chooses when to
 * dismiss. Without a listener, either button simply dismisses.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatec.fpm.core.R;

public class IdCardCheckEditContentDialog extends Dialog implements View.OnClickListener {
    /**
     * Public, so code holding the dialog can read or change the field beyond what the callbacks
     * report.
     */
    public EditText mContentEditView;
    private final OnButtonClickListener mListener;
    private TextView mTitleView;
    private Button mOkButton;
    private Button mCancelButton;
    private String mTitle;
    private String mContent;

    public IdCardCheckEditContentDialog(Context context, String title, String content, OnButtonClickListener listener) {
        super(context);

        mListener = listener;
        mTitle = title;
        mContent = content;
        // Must run before the button lookups below, since setContentView is what makes those ids
        // findable.
        initView();

        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.idcard_check_edit_dialog, null);
        setContentView(view);

        Window window = getWindow();

        if (window != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the width and wraps
            // its height.
            window.setLayout(-1, -2);
            window.setWindowAnimations(R.style.AppTheme_Dialog_Anim_Vertical);
            window.setGravity(Gravity.BOTTOM);
        }

        mTitleView = (TextView) view.findViewById(R.id.title_textview);
        mContentEditView = (EditText) view.findViewById(R.id.content_edittext);
        mOkButton = (Button) view.findViewById(R.id.ok_button);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);

        mTitleView.setText(mTitle);
        mContentEditView.setText(mContent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            if (null != mListener) {
                // The text is passed as typed, untrimmed, and any checking of it is the listener's
                // job.
                mListener.onOkClick(v, this, mContentEditView.getText().toString());
            } else {
                this.dismiss();
            }
        } else if (id == R.id.cancel_button) {
            if (null != mListener) {
                mListener.onCancelClick(v, this, mContentEditView.getText().toString());
            } else {
                this.dismiss();
            }
        }
    }

    public interface OnButtonClickListener {

        void onOkClick(View v, Dialog dialog, String content);

        void onCancelClick(View v, Dialog dialog, String content);
    }

}
