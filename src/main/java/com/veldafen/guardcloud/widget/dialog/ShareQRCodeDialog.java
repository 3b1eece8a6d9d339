/*
 * Shows a QR bitmap and share text in a title-less dialog and reports which button was pressed
 * through ShareCallback. onCreate copies qrBitmap and shareContent into the views when the dialog
 * is first created, so the setters must run before the first show; later changes to those fields
 * are not displayed. The callback field is read only when a button is clicked, so it can be set at
 * any point before then.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.veldafen.guardcloud.databinding.DialogPushTaskShareBinding;

import app.res.StyleRes;

/**
 * 任务分享二维码对话框：显示二维码与分享内容，可保存二维码图片
 */
public class ShareQRCodeDialog extends AppCompatDialog {

    public Bitmap qrBitmap;
    public String shareContent;
    public ShareCallback shareCallback;

    public ShareQRCodeDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        // Window features must be requested before content is set, which happens later in
        // onCreate, so the request sits in the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPushTaskShareBinding binding = DialogPushTaskShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.imgQrCode.setImageBitmap(qrBitmap);
        binding.tvContent.setText(shareContent);
        binding.btnPositive.setOnClickListener(v -> {
            dismiss();
            // The dialog closes whether or not anything is reported; a null callback or a null
            // bitmap skips onBitmapSaved.
            if (shareCallback != null && qrBitmap != null) {
                shareCallback.onBitmapSaved(v, qrBitmap);
            }
        });
        binding.btnNegative.setOnClickListener(v -> {
            dismiss();
            if (shareCallback != null) {
                shareCallback.onCancel(v);
            }
        });
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback {
        void onBitmapSaved(View view, Bitmap bitmap);

        void onCancel(View view);
    }
}
