package com.veldafen.logic.report.task;

import android.content.Context;

import com.veldafen.logic.report.upload.UploadCallback;

/** The upload callback of a background check: answers go to the screen like any upload's. */
public class CheckBackCallback extends UploadCallback {

    public CheckBackCallback(Context context) {
        super(context);
    }
}
