package com.veldafen.widget.dialog;

/** A dialog with a message, the given content below it and one button calling its listener. */
public class CustomDialog extends android.app.Dialog {

    private final android.widget.LinearLayout root;
    private final android.widget.TextView messageView;
    private final android.widget.Button positiveButton;
    private DialogButtonListener positiveListener;

    {
        root = new android.widget.LinearLayout(getContext());
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new android.widget.TextView(getContext());
        positiveButton = new android.widget.Button(getContext());
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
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

    public CustomDialog(android.content.Context a0) { super(a0); }

    public CustomDialog(android.content.Context a0, android.widget.LinearLayout a1) {
        super(a0);
        root.addView(a1, 1);
    }

    public void setContentGravity(int a0) { messageView.setGravity(a0); }

    public void setMessage(java.lang.String a0) { messageView.setText(a0); }

    public void setPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setPositiveText(java.lang.String a0) { positiveButton.setText(a0); }
}
