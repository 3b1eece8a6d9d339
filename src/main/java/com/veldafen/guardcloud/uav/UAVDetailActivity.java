package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;

import com.veldafen.guardcloud.BaseActivity;

/** A drone's details: opened from the list of my drones with the drone's id. */
public class UAVDetailActivity extends BaseActivity {

    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, UAVDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
