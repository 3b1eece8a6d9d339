/*
 * Stand-in for Sweet Alert Dialog (cn.pedant.SweetAlert, not served by Maven Central): an alert
 * with a title, a text and a confirm button, built in code; the module's variant can close itself
 * after a given time.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final int alertType;
    private final long autoDismissMillis;
    private String titleText;
    private String contentText;
    private String confirmText = "OK";
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, 0);
    }

    public SweetAlertDialog(Context context, int alertType, long autoDismissMillis) {
        super(context);
        this.alertType = alertType;
        this.autoDismissMillis = autoDismissMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the same for every alertType, with no icon per type, while the library's
        // dialog shows a success, error or warning icon.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(getContext());
        contentView = new TextView(getContext());
        confirmButton = new Button(getContext());
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(confirmButton);
        setContentView(layout);
        confirmButton.setOnClickListener(v -> {
            if (confirmClickListener != null) confirmClickListener.onClick(this);
            else dismissWithAnimation();
        });
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (autoDismissMillis > 0 && getWindow() != null) {
            getWindow().getDecorView().postDelayed(() -> {
                if (isShowing()) dismissWithAnimation();
            }, autoDismissMillis);
        }
    }

    private void refresh() {
        if (titleView == null) return;
        titleView.setText(titleText);
        contentView.setText(contentText);
        confirmButton.setText(confirmText);
    }

    public int getAlerType() {
        return alertType;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    /**
     * The flag is only stored, so this stub never shows a cancel button, while the library's
     * dialog shows one when the flag is set.
     */
    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * Closes at once through dismiss(), while the library's dialog plays its closing animation
     * first.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
