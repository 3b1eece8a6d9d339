/*
 * Shows the UAV volunteer agreement page from app assets with agree and cancel buttons, and
 * reports the outcome to the activity that started it for a result. When launched from
 * registration, agreeing only returns RESULT_OK without any request. Otherwise agreeing posts a
 * join request with code 351; on success the locally stored attached user is marked as a
 * volunteer, and then RESULT_OK is returned. Cancel closes the screen without setting a result.
 */
package com.veldafen.guardcloud.uav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

/**
 * @ClassName (类名):UAVJoinVolunteerActivity
 * @Desciption (类的描述): 加入无人机志愿者
 */
public class UAVJoinVolunteerActivity extends BaseActivity {
    /**
     * Set from the isRegister extra. It decides whether agreeing sends the join request or only
     * reports back.
     */
    private boolean fromRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        // It is read only when a button is clicked, so reading it after initView is enough.
        fromRegister = getIntent().getBooleanExtra("isRegister", false);
    }

    @Override
    protected void initView() {
        super.initView();
        WebView webView = (WebView) findViewById(R.id.webView);
        // The agreement page is bundled in the app's assets and loaded locally.
        webView.loadUrl("file:////android_asset/uav_volunteer.htm");
        // The bottom bar is made visible here so the two buttons can be shown.
        findViewById(R.id.bottom_button_layout).setVisibility(View.VISIBLE);
        Button positiveButton = (Button) findViewById(R.id.positive_btn);
        Button negativeButton = (Button) findViewById(R.id.negative_btn);
        positiveButton.setText("同意");
        negativeButton.setText("取消");
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.negative_btn:
                // Cancel finishes without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.positive_btn:
                // From registration, agreeing just reports RESULT_OK and sends nothing.
                if(fromRegister){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    submitVolunteer();
                }
                break;
        }
    }

    /**
     * Queues a FORM request to the join URL with no added parameters, using request code 351 and a
     * blocking dialog.
     */
    private void submitVolunteer(){
        RequestManager manager = RequestManager.getInstance(this);
        // The manager is obtained through getInstance, so it is pointed at this activity for the
        // response to reach afterCrazyWork.
        manager.setCallback(this);
        String url = ApiConfig.UAV_JOIN_VOLUNTEER;
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setLoadingText(getString(R.string.submiting_module))
                .setRequestCode(351)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        if (this.isFinishing()) {
            return;
        }
        if(code==351){
            // An empty body counts as a failed submit.
            if(CommonUtils.isEmpty(result)){
                showToast(R.string.commit_upload_fail);
                return;
            }
            if (isSuccessed) {
                try {
                    // The stored user is updated locally so the volunteer flag is set. If none is
                    // stored, only the toast and result follow.
                    AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
                    if(attachUserResult!=null){
                        attachUserResult.setIsVolunteer(1);
                        NetworkUtils.saveAttachUser(this, attachUserResult);
                    }
                    showToast(R.string.uav_volunteer_success);
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    showToast(R.string.commit_upload_fail);
                }
            }
        }
    }

    /**
     * Started for a result, so the caller gets RESULT_OK on agreement. fromReg is passed as the
     * isRegister extra.
     */
    public static void start(Activity context, boolean fromReg, int reqCode){
        Intent starter = new Intent(context, UAVJoinVolunteerActivity.class);
        starter.putExtra("isRegister", fromReg);
        context.startActivityForResult(starter, reqCode);
    }
}
