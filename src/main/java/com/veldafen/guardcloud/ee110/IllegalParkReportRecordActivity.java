package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;

import com.veldafen.guardcloud.BaseActivity;

/** The records of the user's illegal-parking reports, opened from the report screen's menu. */
public class IllegalParkReportRecordActivity extends BaseActivity {

    public static void createIntent(Context context) {
        Intent intent = new Intent(context, IllegalParkReportRecordActivity.class);
        context.startActivity(intent);
    }
}
