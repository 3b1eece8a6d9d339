/*
 * Hidden server-address editor for a BaseActivity: repeated fast clicks routed to onClick open a
 * dialog prefilled with the current address. Confirming saves the entered address to HttpRequest
 * and AppConfig and finishes the activity. Cancelling keeps the old address and shows a toast.
 * release drops the activity reference.
 */
package com.taltatec.fpm.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;

/**
 * 服务器设置 dialog
 */

class ServerConfigDialogUtil {
    private BaseActivity mActivity;
    private int mFastClickTimes = 0;	                 // ServerConfigDialog快连击打开对话框
    private final int MAX_FAST_TIMES = 5;
    private ButtonDoubleClickUtil mServerConfigFastClickButton;
    private SimpleEditContentDialog mDilaog;

    ServerConfigDialogUtil(BaseActivity activity) {
        mActivity = activity;
        mServerConfigFastClickButton = new ButtonDoubleClickUtil(1000L);
    }

    void release() {
        mActivity = null;
    }

    void onClick() {
        // A click the utility does not flag as fast restarts the count at 1, and each flagged
        // click adds one; one click plus four quick ones reach 5 and open the dialog, after which
        // the count restarts at 0.
        if (!mServerConfigFastClickButton.isFastDoubleClick()) {
            mFastClickTimes = 1;
            return;
        }

        mFastClickTimes++;

        if (mFastClickTimes >= MAX_FAST_TIMES) {
            mFastClickTimes = 0;

            showDialog();
        }
    }

    private void showDialog() {
        // A dialog that is still showing is dismissed before the new one replaces it.
        if (mDilaog != null && mDilaog.isShowing()) {
            try {
                mDilaog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDilaog = new SimpleEditContentDialog(mActivity, mActivity.getString(R.string.server_button) + mActivity.getString(R.string.relogin), AppConfig.getServerAddress(), SimpleEditContentDialog.InputType.IP, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String content) {
                mActivity.showToast(mActivity.getString(R.string.server_not_change));
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String content) {
                // A blank entry restores the default server address.
                if (TextUtils.isEmpty(content.trim())) {
                    content = AppConfig.getDefaultServerAddress();
                }

                HttpRequest.setHostAddress(content);
                AppConfig.setServerAddress(content);

                mActivity.finish();
                mActivity = null;
                dialog.dismiss();
            }
        }
        );
        // Only the two buttons close the dialog; back presses and outside touches are ignored.
        mDilaog.setCancelable(false);
        mDilaog.setCanceledOnTouchOutside(false);
        try {
            mDilaog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
