package com.taltatec.fpm.app;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builder of the module's alert dialogs.
 */
public class BaseAlertBuilder extends AlertDialog.Builder {

    public BaseAlertBuilder(Context context) {
        // Same as AlertDialog.Builder with the context's default theme.
        super(context);
    }
}
