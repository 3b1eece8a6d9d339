/*
 * Scans QR codes from either the live camera preview or an image picked from the gallery, and
 * returns the decoded text to the caller as a "result" extra with RESULT_OK. The camera opens from
 * surfaceCreated() and also after camera permission is granted. initCamera() opens CameraManager
 * and creates a CaptureActivityHandler, which the decoding path reaches through getHandler() and
 * which leads to handleDecode(). onPause() stops scanning, drops the handler and closes the
 * camera, so the next initCamera() builds a fresh handler. For gallery images, onActivityResult()
 * resolves a file path and DecodeTask decodes it off the main thread, handing the text to
 * handleImageResult(). A beep and a vibration mark only the camera path.
 */
package com.veldafen.guardcloud.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.zxing.camera.CameraManager;
import com.veldafen.guardcloud.zxing.decoding.CaptureActivityHandler;
import com.veldafen.guardcloud.zxing.decoding.DecodeHelper;
import com.veldafen.guardcloud.zxing.decoding.InactivityTimer;
import com.veldafen.guardcloud.zxing.view.ViewfinderView;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.FileUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * 备注：二维码扫描
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    /**
     * The handler is null until initCamera() succeeds and again after onPause(), so getHandler()
     * can return null.
     */
    private CaptureActivityHandler handler;
    /**
     * This flag is set in surfaceCreated() and cleared in surfaceDestroyed(). It stops the camera
     * from being opened twice for the same surface.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * The beep plays at 10% volume on both channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private Button cancelButton;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private ViewfinderView viewfinderView;

    /**
     * 从相册选择图片扫描的请求码
     */
    private static final int REQUEST_CODE_SCAN_FILE = 392;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_camera);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        // Because hasSurface was set false just above, the camera is opened from surfaceCreated()
        // rather than here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // These nulls are passed unchanged to the CaptureActivityHandler constructor in
        // initCamera().
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is turned off in silent and vibrate ringer modes, while vibration stays on in
        // every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_from_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.pickImage(CaptureActivity.this, REQUEST_CODE_SCAN_FILE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited flag asks for a re-check, camera permission is requested again, and
        // the outcome arrives in requestCameraCallback().
        if (isNeedCheckAgain) {
            requestCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning is stopped before the camera is closed. The handler is nulled so initCamera()
        // creates a new one when the activity comes back.
        if (handler != null) {
            // 终止扫描
            handler.stopScan();
            handler = null;
        }
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is shut down before the base class tears down the activity.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handle scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // If the decoded text is empty, the activity finishes without calling setResult, so the
        // caller receives RESULT_CANCELED with no data.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            Toast.makeText(CaptureActivity.this, "无法识别二维码", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * IO and runtime failures from openCamera are swallowed and no handler is created, so scanning
     * silently does not start. The null check keeps a single handler when both surfaceCreated()
     * and the permission callback call this method.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated() from reopening the camera while the current
        // surface exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated() open the camera again.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * 检查并打开蜂鸣器
     */
    private void initBeepSound() {
        // The player is built at most once, and only when the beep is allowed. If preparing it
        // throws IOException, it is set back to null so playBeepSoundAndVibrate() skips the sound.
        if (playBeep && mediaPlayer == null) {
            // 使用音乐流播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The asset descriptor is closed once setDataSource has taken what it needs.
                // prepare() then readies playback ahead of the first decode.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private static final long VIBRATE_DURATION = 200L;

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The vibration lasts 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding to 0 lets the next start() replay the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void requestCameraCallback(boolean isGrant) {
        super.requestCameraCallback(isGrant);
        if (!isGrant) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        } else {
            // If this runs before the surface exists, surfaceCreated() still calls initCamera()
            // later, and the handler null check keeps the two paths from creating two handlers.
            initCamera(surfaceHolder);
        }
    }

    /**
     * 在后台扫描二维码图片
     *
     * @param path 图片路径
     */
    private void scanImageFile(String path) {

        // The path goes both to the constructor and to execute, but decode() reads only the
        // constructor's field.
        new DecodeTask(this, path).execute(path);
    }

    /**
     * 处理扫描图片的结果
     *
     * @param result 扫描二维码扫描得到的字符串
     */
    public void handleImageResult(String result) {
        // A null result means the image could not be decoded. The activity stays open so the user
        // can scan or pick again.
        if (result == null) {
            showToast("该图片无法识别二维码");
            return;
        }

        returnResult(result);
    }

    /**
     * 返回二维码内容到Activity中
     *
     * @param result 二维码内容
     */
    private void returnResult(String result) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        resultIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SCAN_FILE:

                // Only an OK result is handled, and it is expected to carry a data Uri. Any other
                // result code leaves the scanner running.
                if (resultCode == Activity.RESULT_OK) {
                    // 根据Uri获取图片的绝对路径
                    String realPath = FileUtils.getPath(this, data.getData());

                    // 根据图片路径扫描二维码
                    scanImageFile(realPath);
                }

                break;
        }
    }

    /**
     * The task is static and holds the activity only through a WeakReference, so a running decode
     * does not keep the activity alive. If the activity is gone, the result is dropped.
     */
    static class DecodeTask extends AsyncTask<String, Void, String> {
        private WeakReference<Activity> activityRef;
        private String imagePath;

        public DecodeTask(Activity activity, String imagePath) {
            this.activityRef = new WeakReference<>(activity);
            this.imagePath = imagePath;
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs on AsyncTask's background thread, so the image decode stays off the main
            // thread.
            return decode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, which is where handleImageResult() may touch the UI
            // and finish the activity.
            deliverResult(result);
        }

        protected String decode(String... params) {
            return DecodeHelper.decodeImage(imagePath);
        }

        protected void deliverResult(String result) {
            super.onPostExecute(result);

            // The cast relies on scanImageFile() being the only place that creates this task, and
            // it always passes a CaptureActivity.
            CaptureActivity activity = (CaptureActivity) activityRef.get();
            if (activity != null) {
                activity.handleImageResult(result);
            }

        }
    }

}
