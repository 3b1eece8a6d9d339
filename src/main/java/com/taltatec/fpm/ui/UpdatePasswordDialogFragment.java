/*
 * Runs the change-password flow in three steps: it checks the old, new and repeat password fields,
 * fetches an RSA public key and random string, then sends a reset request with both passwords
 * encoded by that key. The key callback stores its parameters in mRSAEncodeTool and posts
 * MSG_PUBKEY_GETTED to mMyHandler, whose callback hides the keyboard and sends the reset request.
 * mHttpUserResetPwdRequest doubles as an in-flight guard: while it is non-null, new commits are
 * ignored, and cancelTask clears it after every outcome. On success a dialog that cannot be
 * dismissed clears the stored user data and finishes the host activity.
 */
package com.taltatec.fpm.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjPubkeyRadomEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpUserRandomPubKeyRequest;
import com.taltatec.fpm.http.v2.HttpUserResetPwdRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.utils.RSAEncodeTool;

/**
 * 修改密码
 */
public class UpdatePasswordDialogFragment extends BaseDialogFragment {

    /**
     * Cached root view; onCreateView inflates the layout only the first time and returns this same
     * view afterwards.
     */
    private View mRootView;
    private EditText mOldPassEt, mNewPassEt, mAgainEt;
    private RSAEncodeTool mRSAEncodeTool = new RSAEncodeTool();
    /**
     * Message id that mMyHandler uses to start the reset request once the key parameters are
     * stored.
     */
    private final int MSG_PUBKEY_GETTED = 200;
    /**
     * Captured by attemptCommit and read later by doHttpRequest, after the key response has
     * arrived.
     */
    private String strOld, strNew;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_update_password, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because findViewById here searches mRootView.
        initView();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending key request or reset request as the view goes away.
        cancelHttpRequest(mHttpUserRandomPubKeyRequest);
        cancelHttpRequest(mHttpUserResetPwdRequest);
    }

    private void initView() {
        mOldPassEt = (EditText) findViewById(R.id.pass_old_et);
        mNewPassEt = (EditText) findViewById(R.id.pass_new_et);
        mAgainEt = (EditText) findViewById(R.id.pass_again_et);
    }

    /**
     * Looks up ids only inside mRootView, so it is valid only after onCreateView has set that
     * field.
     */
    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    private void initListener() {
        ((Button) findViewById(R.id.btn_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptCommit();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelf();
            }
        });
    }

    private void closeInputMethod() {
        hideKeyboardFrom();
    }

    private HttpUserRandomPubKeyRequest mHttpUserRandomPubKeyRequest;

    /**
     * Does nothing while a reset request is in flight; otherwise it cancels any earlier key
     * request before replacing it with a new one.
     */
    private void requestParam() {
        if (mHttpUserResetPwdRequest != null) {
            return;
        }
        cancelHttpRequest(mHttpUserRandomPubKeyRequest);
        mHttpUserRandomPubKeyRequest = new HttpUserRandomPubKeyRequest(new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Only a response with status OK, the rel flag set and non-null data moves the
                // flow on. Any other response, and onError and onFailed, do nothing, so the user
                // can tap commit again.
                if (response instanceof SjPubkeyRadomEntity) {
                    SjPubkeyRadomEntity data = (SjPubkeyRadomEntity) response;
                    if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel() && data.getData() != null) {
                        // Stores the public key and random string; doHttpRequest encodes both
                        // passwords with them and sends the same random string with the request.
                        mRSAEncodeTool.setParams(data.getData().getPubKeyForPsw(), data.getData().getRandomStr());
                        // The reset request is started from the handler's callback rather than
                        // directly from the key listener.
                        mMyHandler.sendEmptyMessage(MSG_PUBKEY_GETTED);
                    }
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailed() {

            }
        });
        mHttpUserRandomPubKeyRequest.executeAsync();
    }

    /**
     * Returns true only for MSG_PUBKEY_GETTED, which marks the message as handled; any other
     * message is passed on.
     */
    private Handler mMyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_PUBKEY_GETTED) {
                closeInputMethod();
                doHttpRequest();
                return true;
            }
            return false;
        }
    });

    /**
     * 提交验证
     */
    private void attemptCommit() {
        // A non-null reset request means one is still in flight; cancelTask sets it back to null
        // when that request ends.
        if (mHttpUserResetPwdRequest != null) {
            return;
        }
        // Clears errors left by an earlier attempt so that only the current failing field is
        // marked.
        mOldPassEt.setError(null);
        mNewPassEt.setError(null);
        mAgainEt.setError(null);
        strOld = mOldPassEt.getText().toString();
        strNew = mNewPassEt.getText().toString();
        String strAgain = mAgainEt.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // The checks run in order and stop at the first failure, so only one field gets an error
        // and focus. Example: old empty and new "abc" marks only the old field, even though "abc"
        // is also too short.
        if (TextUtils.isEmpty(strOld)) {
            mOldPassEt.setError(getString(R.string.error_field_required));
            focusView = mOldPassEt;
            cancel = true;
        } else if (TextUtils.isEmpty(strNew)) {
            mNewPassEt.setError(getString(R.string.error_field_required));
            focusView = mNewPassEt;
            cancel = true;
        } else if (TextUtils.isEmpty(strAgain)) {
            mAgainEt.setError(getString(R.string.error_field_required));
            focusView = mAgainEt;
            cancel = true;
        } else if (!isPasswordValid(strNew)) {
            mNewPassEt.setError(getString(R.string.error_invalid_password));
            focusView = mNewPassEt;
            cancel = true;
        } else if (!strNew.equals(strAgain)) {
            mAgainEt.setError(getString(R.string.error_invalid_newpassword));
            focusView = mAgainEt;
            cancel = true;
        }
        if (cancel) {
            // focusView is set in every branch that sets cancel, so it is non-null here.
            focusView.requestFocus();
        } else {
            requestParam();
        }
    }

    private HttpUserResetPwdRequest mHttpUserResetPwdRequest;

    /**
     * Setting the field to null releases the guard in attemptCommit and requestParam.
     */
    private void cancelTask() {
        cancelHttpRequest(mHttpUserResetPwdRequest);
        mHttpUserResetPwdRequest = null;
    }

    /**
     * 网络请求
     */
    private void doHttpRequest() {
        // The progress dialog is shown first, and any leftover reset request is cleared, before
        // the new one is built.
        showProgress(true);
        cancelTask();
        // strOld and strNew are encoded with the key parameters stored by the key response; the
        // user id and token come from the base fragment.
        mHttpUserResetPwdRequest = new HttpUserResetPwdRequest(getUserId(), mRSAEncodeTool.encode(strOld),
                mRSAEncodeTool.encode(strNew), mRSAEncodeTool.getRandomStr(), getToken(), new OnHttpRequestListener() {

            @Override
            public void onSuccess(Object response) {
                showProgress(false);
                // Every outcome hides the progress and calls cancelTask: success, onError,
                // onFailed, and an executeAsync that returns false. This lets the user try again.
                cancelTask();
                try {
                    if (response instanceof SjResponseEntity) {
                        SjResponseEntity data = (SjResponseEntity) response;
                        // Success needs both status OK and the rel flag; any other case shows a
                        // toast instead.
                        if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel()) {
                            AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
                            builder.setMessage(R.string.update_password_ok_relogin);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setUpdateSuccess();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            // The dialog cannot be cancelled by back or an outside touch, so the
                            // confirm button, which calls setUpdateSuccess, is the only way out.
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            // The server's message is shown when present; otherwise a generic
                            // modify-failed text is used.
                            if (!TextUtils.isEmpty(data.getMessage())) {
                                showToast(data.getMessage());
                            } else {
                                showToast(getString(R.string.modify_failed));
                            }
                        }
                    } else {
                        showToast(getString(R.string.request_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                showProgress(false);
                cancelTask();
            }

            @Override
            public void onFailed() {
                showProgress(false);
                cancelTask();
            }
        });
        // A false return from executeAsync is treated as a failed start and undoes the progress
        // and guard at once.
        if (!mHttpUserResetPwdRequest.executeAsync()) {
            showProgress(false);
            cancelTask();
        }
    }

    /**
     * The only rule is a minimum length of 6 characters; content is not checked.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    private void showProgress(boolean show) {
        setProgressDialog(show, "");
    }

    /**
     * Clears all user data, sets the local stored password to an empty string, and finishes the
     * host activity, which fits the relogin prompt shown just before.
     */
    private void setUpdateSuccess() {
        clearAllUserData();
        FileService.setLoclPsw("");
        getActivity().finish();
    }

}
