/*
 * ProgressDialog preset to the AppTheme_Dialog style, used by BaseDialogFragment.setProgressDialog
 * as its waiting indicator.
 */
package com.taltatec.fpm.app;

import android.app.ProgressDialog;
import android.content.Context;

import com.taltatec.fpm.core.R;

public class BaseProgressDialog extends ProgressDialog {
    public BaseProgressDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }
}
