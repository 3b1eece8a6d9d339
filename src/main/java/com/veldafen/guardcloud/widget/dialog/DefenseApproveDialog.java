/*
 * Shows an approval dialog where the user picks a result and may add a description. Tapping the
 * content field opens an XPopup bottom list with two choices. The chosen text is written into that
 * field, and a matching result code is stored in approveData. Confirm will not proceed until a
 * result has been picked; it then copies the description into the remark, hands approveData to the
 * callback and dismisses. Cancel reports onReject and dismisses. The same approveData object is
 * reused for every confirm on one dialog instance.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.veldafen.guardcloud.utils.ToastUtils;
import com.veldafen.guardcloud.widget.HintEditText;

import model.ApproveData;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

/**
 * 审批对话框, 选择审批结果并填写说明
 */
public class DefenseApproveDialog extends AppCompatDialog {

    public HintEditText contentEdit;
    public HintEditText descEdit;
    public ApproveData approveData = new ApproveData();

    public ApproveCallback callback;

    /**
     * Applies the app dialog style, removes the title bar and keeps outside taps from closing the
     * dialog, so the user has to answer through its buttons.
     */
    public DefenseApproveDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_defense_approve);
        contentEdit = findViewById(IdRes.ed_content);
        if (contentEdit != null) {
            // A tap on the field opens the choice list.
            contentEdit.setOnClickListener(this::showChoicePopup);
        }
        descEdit = findViewById(IdRes.ed_desc);
        ShadowLayout confirmLayout = findViewById(IdRes.btn_positive);
        if (confirmLayout != null) {
            confirmLayout.setOnClickListener(this::onConfirmClick);
        }
        ShadowLayout cancelLayout = findViewById(IdRes.btn_negative);
        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(this::onCancelClick);
        }

    }

    /**
     * 显示审批选项列表
     */
    private void showChoicePopup(View v) {
        // isDestroyOnDismiss(true) has the popup torn down when it closes, so each tap builds a
        // fresh list.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asBottomList("请选择", new String[]{"同意", "不通过"}, (position, text) -> {
                    applyChoice(position, text);
                }).show();
    }

    /**
     * 应用用户选择
     */
    private void applyChoice(int position, String text) {
        contentEdit.setText(text);
        // Position 0 (同意) stores "2" and position 1 (不通过) stores "3". Any other position would
        // keep the previous result, but the list only has these two entries.
        if (position == 0) {
            // 同意
            approveData.setResult("2");
        } else if (position == 1) {
            // 不通过
            approveData.setResult("3");
        }
    }

    private void onConfirmClick(View v) {
        // Stops with a toast while the result is null or empty, which holds until applyChoice has
        // stored a code.
        if (TextUtils.isEmpty(approveData.getResult())) {
            ToastUtils.show(getContext().getResources().getString(ResourceIds.tip_approve));
            return;
        }
        Editable description = descEdit.getText();
        // The remark is reset to "" first, so a null Editable yields an empty remark instead of
        // one left from an earlier confirm.
        approveData.setRemark("");
        if (description != null) {
            approveData.setRemark(description.toString());
        }
        if (callback != null) {
            callback.onApprove(v, approveData);
        }
        // Dismisses after the callback runs, and also when no callback is set.
        dismiss();
    }

    private void onCancelClick(View v) {
        if (callback != null) {
            callback.onReject(v);
        }
        dismiss();
    }

    public void setCallback(ApproveCallback callback) {
        this.callback = callback;
    }

    /**
     * 审批回调
     */
    public interface ApproveCallback {

        /**
         * 审批
         */
        void onApprove(View v, ApproveData approveData);

        /**
         * 取消审批
         */
        void onReject(View v);

    }
}
