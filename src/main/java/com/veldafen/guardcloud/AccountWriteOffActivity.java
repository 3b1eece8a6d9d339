/*
 * Collects a written reason for closing the account and sends it to the account write-off
 * endpoint. A tap on send checks that the trimmed text is non-empty and at most 250 characters and
 * that the network is up, then queues a request tagged 359. The reply comes back through
 * afterCrazyWork, which on success shows a dialog that can't be dismissed; confirming it clears
 * the login state and finishes every activity on the stack.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountWriteOffActivity extends BaseActivity {
    private EditText feedbackEdit = null ;

    private Button sendButton ;

    boolean submitted = false ;

    public static void start(Context context) {
        Intent intent = new Intent(context , AccountWriteOffActivity.class) ;
        context.startActivity(intent) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_feedback_layout);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The feedback layout is reused, so the title, hint and tip view are changed here to fit
        // account closing.
        tvMiddleTitle.setText("帐号注销");
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        feedbackEdit = (EditText) findViewById(R.id.edit_faceback);
        feedbackEdit.setHint("请描述帐号注销原因");
        TextView tip = findViewById(R.id.tip);
        tip.setVisibility(View.VISIBLE);
        tip.setText(Html.fromHtml(getString(R.string.write_off_tip)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_btn) {
            String feedback = feedbackEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(feedback)) {
                // The limit counts the chars of the trimmed text, so 250 pass and 251 are rejected
                // before the network check.
                if (feedback.length() > 250){
                    showToast("注销原因不可超过250字");
                    return;
                }
                if (CommonUtils.isNetworkAvailable(this)) {
                    submitCancel(feedback) ;
                } else {
                    showToast(getString(R.string.network_invalid));
                }
            } else {
                showToast("请描述帐号注销原因");
            }
        }else if(v.getId()==R.id.right_text){
            FeedbackRecordList.start(this);
        }
    }

    private void submitCancel(String reason){
        RequestManager requestManager = RequestManager.getInstance(this);
        // The callback is set before the request is queued so that the reply reaches this
        // activity's afterCrazyWork.
        requestManager.setCallback(this);

        Map<String , Object> params = new HashMap<String, Object>();
        params.put("remark" , reason) ;

        String url = requestManager.buildUrl(ApiConfig.ACCOUNT_WRITE_OFF, params);
        RequestBuilder.Builder builder = new RequestBuilder.Builder(this)
                .setUrl(url).setLoadingMessage(getString(R.string.wait_upload_handling)).setRequestType(359).setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH).setDialogMode(RequestTask.DialogMode.DIALOG);
        RequestTask requestTask = builder.build();
        RequestManager.getInstance(this).addRequest(requestTask);
    }

    @Override
    public void afterCrazyWork(String json, int errorCode, String msg, int type,
                               boolean success) {
        super.afterCrazyWork(json, errorCode, msg, type, success);
        // A reply that arrives after the activity has begun finishing is dropped, so no toast or
        // dialog opens on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (type == 359) {
            // An empty body counts as failure even when success is true, and a non-empty body with
            // success false shows nothing here.
            if(CommonUtils.isEmpty(json)){
                showToast(R.string.commit_upload_fail) ;
                // 提交不成功
                return;
            }
            if (success) {
                try {
                    showToast(R.string.commit_success);
                    showSuccessDialog();
                } catch (Exception e) {
                    showToast(R.string.commit_upload_fail);
                }
            }
        }
    }


    private void showSuccessDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessageGravity(1);
        dialog.setMessage(getString(R.string.write_off_commit_success_tip));
        // Back presses and outside taps can't close the dialog, so the confirm button is the only
        // way to dismiss it.
        dialog.setDialogCancelable(false);
        dialog.setTouchOutsideCancelable(false);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setOnConfirmListener(() -> onDialogConfirmed(dialog));
        dialog.showDialog();
    }

    private void onDialogConfirmed(ConfirmDialog dialog){
        dialog.dismissDialog();
        // Login status is cleared before every activity is finished.
        CommonUtils.setLoginStatus(this , false);
        ActivityStack.getInstance().finishAll();
    }
}
