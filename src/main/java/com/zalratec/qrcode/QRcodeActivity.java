/*
 * Full-screen QR scanner activity built on ZXingView. QRcodePlugin starts it, and it returns the
 * decoded text as the content extra with RESULT_OK. The layout and view id are looked up by name
 * through FakeR at creation. The camera starts in onStart and stops in onStop, and the view is
 * destroyed in onDestroy, so scanning follows the activity's visible lifetime. As the view's
 * delegate, it receives scan success, camera-open failure and ambient brightness changes.
 */
package com.zalratec.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class QRcodeActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = com.zalratec.qrcode.QRcodeActivity.class.getSimpleName();
    private FakeR fakeR;
    private ZXingView mZXingView;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private void vibrate() {
        Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration gives feedback on a successful scan.
        vibrator.vibrate(200L);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts before the result is checked, so returning from any launched activity
        // resumes detection, even on cancel.
        this.mZXingView.startSpotAndShowRect();
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            ArrayList<String> select = data.getStringArrayListExtra("EXTRA_SELECTED_PHOTOS");
            // Only the first selected photo is decoded; its result reaches onScanQRCodeSuccess the
            // same way a camera scan does.
            final String picturePath = select.get(0);
            mZXingView.decodeQRCode(picturePath);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The warning is appended once while dark and cut off when light again. For example, a tip
        // "Align code" gets the warning added in the dark, then indexOf trims it back to "Align
        // code".
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fakeR = new FakeR(this);
        // Resources are resolved by type and name at runtime, so the layout must contain a view
        // with id zxingview.
        this.setContentView(this.fakeR.getId("layout", "activity_test_scan"));
        this.mZXingView = this.findViewById(this.fakeR.getId("id", "zxingview"));
        // Scan results, camera errors and brightness changes are routed back to this activity
        // through the delegate.
        this.mZXingView.setDelegate(this);
    }

    public void onDestroy() {
        this.mZXingView.onDestroy();
        super.onDestroy();
    }

    public void onScanQRCodeSuccess(String result) {
        this.vibrate();
        Intent intent = new Intent();
        // QRcodePlugin reads the content key in its onActivityResult.
        intent.putExtra("content", result);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    public void onStart() {
        super.onStart();
        // Camera and spotting restart on every onStart, pairing with stopCamera in onStop.
        this.mZXingView.startCamera();
        this.mZXingView.startSpotAndShowRect();
    }

    public void onStop() {
        this.mZXingView.stopCamera();
        super.onStop();
    }

    public void onScanQRCodeOpenCameraError() {
        // This is only logged; the activity stays open, and leaving it returns RESULT_CANCELED.
        Log.e(TAG, "打开相机出错");
    }
}
