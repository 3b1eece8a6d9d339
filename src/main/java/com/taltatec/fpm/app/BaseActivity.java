package com.taltatec.fpm.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.taltatec.fpm.ui.widget.ToastCompatBak;

/**
 * Base of the module's activities: toasts that stop once the screen is gone, and the server
 * address dialog that five fast taps on onServerConfigClick open.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean isKill = false;
    private ServerConfigDialogUtil mServerConfigDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isKill = false;
        mServerConfigDialogUtil = new ServerConfigDialogUtil(this);
    }

    @Override
    protected void onDestroy() {
        isKill = true;
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.release();
            mServerConfigDialogUtil = null;
        }
        super.onDestroy();
    }

    protected boolean isKill() {
        return isKill || isFinishing();
    }

    /** One tap towards the server address dialog (five fast taps open it). */
    protected void onServerConfigClick() {
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.onClick();
        }
    }

    protected void showToast(String msg) {
        if (isKill()) return;
        ToastCompatBak.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }
}
