package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;

import com.veldafen.guardcloud.BaseActivity;

/** The illegal-parking help page, opened from the report screen's menu with the kind of help. */
public class IllegalHelpActivity extends BaseActivity {

    public static void createIntent(Context context, int type) {
        Intent intent = new Intent(context, IllegalHelpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
