package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;

import com.veldafen.guardcloud.BaseActivity;

/** The screen to leave a drone feedback message, opened from the feedback records. */
public class UAVFeedbackActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UAVFeedbackActivity.class);
        context.startActivity(intent);
    }
}
