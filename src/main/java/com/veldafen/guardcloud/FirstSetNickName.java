/*
 * Gives the user a one-time choice between skipping nickname setup and opening the nickname
 * editor. Skipping, cancelling the editor or pressing back all notify the server and clear the
 * saved first-nickname flag. A successful edit clears only the flag, and the screen then closes.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.NetworkUtils;

/**
 * 首次设置昵称
 */
public class FirstSetNickName extends BaseActivity {

    /**
     * Identifies the nickname editor's result in onActivityResult.
     */
    private static final int SETTING_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_nickl_name);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        Button skipBtn = (Button) findViewById(R.id.delete_button);
        Button immediateBtn = (Button) findViewById(R.id.upload_button);
        skipBtn.setText(R.string.skip_setting);
        immediateBtn.setText(R.string.setting_immediately);
        skipBtn.setBackgroundResource(R.drawable.blue_wrapper_bg);
        immediateBtn.setBackgroundResource(R.drawable.blue_wrapper_bg);
        skipBtn.setTextColor(Color.parseColor("#3B8CFF"));
        immediateBtn.setTextColor(Color.parseColor("#3B8CFF"));
        skipBtn.setOnClickListener(this);
        immediateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // delete_button acts as skip and upload_button as set-now, per the labels set in initView.
        if (i == R.id.delete_button) {
            skipNickNameSetting();
            finish();
        } else if (i == R.id.upload_button) {
            openNickNameSetting();
        }
    }

    /**
     * 跳过设置昵称
     */
    private void skipNickNameSetting() {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        String url = requestManager.buildUrl(ApiConfig.SKIP_NICKNAME, (java.util.Map) null);
        // The request is sent as a form under code 272 with no dialog. The flag is cleared and the
        // screen finishes without waiting for a reply.
        RequestTask req = new RequestBuilder.Builder(this).setUrl(url).setRequestCode(
                272).setRequestManager(requestManager).setRequestMethod(
                RequestTask.RequestMethod.FORM.ordinal()).setDialogMode(RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).addTask(req);
        markFirstNicknameDone();
    }

    /**
     * 标记首次设置昵称操作已经完成
     */
    private void markFirstNicknameDone() {
        // The stored user is rewritten with firstNickname set to false. When no user is saved,
        // nothing changes.
        AttachUserResult user = NetworkUtils.getUser(this);
        if(user != null) {
            user.setFirstNickname(false);
            NetworkUtils.saveUser(this,user);
        }
    }

    /**
     * 打开昵称设置页面
     */
    private void openNickNameSetting() {
        SettingNickName.startForResult(this, SETTING_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the editor counts as skipping. A result code other than cancel or OK updates
        // nothing, yet the screen still closes.
        if(requestCode == SETTING_REQUEST_CODE) {
            if(resultCode == RESULT_CANCELED) {
                skipNickNameSetting();
            } else if(resultCode == RESULT_OK) {
                markFirstNicknameDone();
            }
            finish();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,FirstSetNickName.class));
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a skip before the default back handling closes the screen.
        skipNickNameSetting();
        super.onBackPressed();
    }
}
