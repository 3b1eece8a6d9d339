/*
 * Account settings screen that routes taps on its rows to the password change, gesture code and
 * account write-off screens, and hides the write-off row when NetworkUtils reports an inner
 * network.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldafen.utils.NetworkUtils;

public class AppAccountSettingActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_account_setting);
        initView();
    }

    @Override protected void initView() {
        super.initView();
        tvMiddleTitle.setText("帐号设置");
        bindClickListeners();
    }

    private void bindClickListeners(){
        findViewById(R.id.rl_app_setting_change_pwd).setOnClickListener(this);
        findViewById(R.id.gesture_code_layout).setOnClickListener(this);
        findViewById(R.id.account_write_off_layout).setOnClickListener(this);

        // On an inner network the write-off row is removed from the layout, so its click case
        // cannot be reached.
        if (NetworkUtils.isInnerNetwork(this)) {
        	findViewById(R.id.account_write_off_layout).setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_app_setting_change_pwd:{
                ChangePwdActivity.start(this);
            }break;
            case R.id.gesture_code_layout:
                SettingModifyGestureCodeActivity.start(this);
                break;
            case R.id.account_write_off_layout:
            	AccountWriteOffActivity.start(this);
            	break;
            // Any other id falls through to BaseActivity's click handler.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Opens this screen with a plain intent from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppAccountSettingActivity.class);
        context.startActivity(intent);
    }

}
