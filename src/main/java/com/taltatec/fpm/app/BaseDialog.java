/*
 * Gives the module's dialogs string lookup and toasts through their context, and lets a caller
 * switch the window's height between full screen and fitting its content.
 */
package com.taltatec.fpm.app;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.taltatec.fpm.ui.widget.ToastCompatBak;

/**
 * Base of the module's plain dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    protected void showToast(String msg) {
        // msg + "" shows the text "null" for a null message.
        ToastCompatBak.makeText(getContext(), msg + "", Toast.LENGTH_SHORT).show();
    }

    /** Whether the dialog's window fills the screen (the picture viewers ask for it). */
    public void setFullScreenShow(boolean fullScreen) {
        // The width always fills the screen, and only the height changes. The window is checked
        // for null before use.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
