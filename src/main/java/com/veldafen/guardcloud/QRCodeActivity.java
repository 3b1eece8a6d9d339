/*
 * Shows a fixed QR code image with a share button in the title bar. Tapping the button opens the
 * share screen in QR-code mode, and the image is released when the activity is destroyed.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.image.ImageLoader;
import com.veldafen.utils.CommonUtils;

public class QRCodeActivity extends BaseActivity {

    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_layout);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.qrcode));
        rightMenuLayout.setVisibility(View.VISIBLE);
        rightMenu.setBackgroundResource(R.drawable.share);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        // The image comes from a bundled drawable resource, so the screen makes no network
        // request.
        ImageLoader.with(this).load(R.drawable.qr_code).centerCrop().into(qrCodeView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_menu_layout) {
            ShareActivity.startShare(this, ShareActivity.TYPE_QRCODE, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released after super.onDestroy, once the activity has finished its own
        // teardown.
        CommonUtils.recycleImage(qrCodeView);
    }
}
