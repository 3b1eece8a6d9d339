/*
 * A plain dialog that shows one centred message, either the success text or the failure text. The
 * text is padded by 24 dp and a tap outside closes the dialog; the one-argument constructor picks
 * success.
 */
package com.veldafen.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldafen.guardcloud.R;

/** Tells whether the sign-in worked; show(view) puts it up over the screen that holds the view. */
public class SignResultDialog extends Dialog {

    public SignResultDialog(Context context) { this(context, true); }

    public SignResultDialog(Context context, boolean success) {
        super(context);
        TextView text = new TextView(context);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText(success ? R.string.sign_success : R.string.sign_fail);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The anchor view is not used, so this shows the dialog just as show() does.
     */
    public void show(View anchor) { show(); }
}
