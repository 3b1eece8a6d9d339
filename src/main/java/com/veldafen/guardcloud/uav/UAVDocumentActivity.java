package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;

import com.veldafen.guardcloud.BaseActivity;

/** The drone documents screen of the drone menu. */
public class UAVDocumentActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UAVDocumentActivity.class);
        context.startActivity(intent);
    }
}
