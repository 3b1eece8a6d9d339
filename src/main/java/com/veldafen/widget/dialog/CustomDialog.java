/*
 * Builds a dialog in code with a message, an optional caller-supplied layout and one button. The
 * initializer runs before either constructor's body, so root already holds the message and the
 * button when the second constructor inserts content at index 1, between them. A press runs the
 * listener if one is set and otherwise only closes the dialog.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a message, the given content below it and one button calling its listener. */
public class CustomDialog extends Dialog {

    /**
     * Kept as a field so the content constructor can insert into it after the initializer has run.
     */
    private final LinearLayout root;
    private final TextView messageView;
    private final Button positiveButton;
    private DialogButtonListener positiveListener;

    {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated, e.g. 48 at density 3.0.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(getContext());
        positiveButton = new Button(getContext());
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the press does not dismiss; the listener must close the
                // dialog itself.
                if (positiveListener != null) {
                    positiveListener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        root.addView(messageView);
        root.addView(positiveButton);
        setContentView(root);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, LinearLayout content) {
        super(context);
        // Index 1 places the content below the message and above the button.
        root.addView(content, 1);
    }

    public void setContentGravity(int contentGravity) {
        messageView.setGravity(contentGravity);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setPositiveText(String positiveText) {
        positiveButton.setText(positiveText);
    }
}
