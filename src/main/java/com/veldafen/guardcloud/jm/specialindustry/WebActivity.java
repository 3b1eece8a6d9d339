/*
 * Hosts one web page in a WebView and connects it to native features: camera and gallery picks for
 * the page's file inputs, ID-card photo recognition, QR scanning, liveness detection and
 * card-check results. The public methods idCardRecognize, scanQrCode, liveDetect and
 * showSelectMediaDialog start these flows, and onActivityResult routes each result by request
 * code. Results go back to the page in one of two ways: through the stored upload callbacks, or by
 * loading "javascript:" URLs that call page-side functions. File inputs first pass a permission
 * chain (storage, then camera) that ends in a file picker, a restarted detection or the photo
 * menu. GuardWebViewClient sets flags such as isBackFinish, isSelectFile and isLongClickSavePic
 * from each URL, and the back key, long-press and chooser logic then read them.
 */
package com.veldafen.guardcloud.jm.specialindustry;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.veldafen.api.ApiConfig;
import com.veldafen.bridge.InjectedJsObject;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ShareActivity;
import com.veldafen.guardcloud.zxing.activity.CaptureActivity;
import com.veldafen.logic.IdCardRecognizer;
import com.veldafen.logic.LiveDetectHelper;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.GestureManager;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileDownloader;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ProfileUtils;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网页展示
 */
public class WebActivity extends BaseActivity implements LiveDetectHelper.LiveDetectCallback, IdCardRecognizer.RecognizeCallback {


    /**
     * Distinct request codes let onActivityResult tell the flows apart. The two public card-check
     * codes are handled below by reading the "name" and "cardNo" extras. Being public, they can be
     * used by code outside this class when it starts a screen whose result comes back here.
     */
    private static final int REQUEST_TAKE_PHOTO = 272;
    private static final int REQUEST_SELECT_PHOTO = 274;
    private static final int REQUEST_CODE_TAKE_CARD_PHOTO = 275;
    private static final int REQUEST_CODE_SCAN = 276;
    public static final int REQUEST_CODE_BT_CARD_CHECK = 279;
    public static final int REQUEST_CODE_BT_CARD_CHECK2 = 280;
    private static final int REQUEST_CODE_SELECT_FILE = 277;
    private static final int REQUEST_CODE_LIVE_DETECT = 278;

    private LinearLayout loadingData;
    ProgressWheel progressWheel;
    /**
     * Guards the delayed spinner in showLoadingVisibility. Hiding clears it, so a pending 200 ms
     * post no longer shows the spinner.
     */
    private boolean isShowLoading = false;
    public WebView webView;
    private TextView empty;
    // 是否关闭H5
    private boolean isNeedCloseWebView;
    // 按返回键是否直接退出网页
    private boolean isBackFinish = false;
    /**
     * Output file for a camera shot taken for the page's file input. It is kept in instance state
     * because the activity can be recreated while the camera app is in front.
     */
    private String currentPhotoPath;
    private Uri imageUri;
    private String titleText;
    /**
     * Target file for the ID-card photo. It is saved and restored like currentPhotoPath, and
     * deleted once the returned photo has been checked.
     */
    private String ID_CARD_PATH;
    private IdCardRecognizer recognizer;
    /**
     * Starts from the intent extra, but onPageFinished recomputes it from every finished page's
     * URL.
     */
    private boolean isLongClickSavePic;
    private int reloadCount;
    /**
     * Set in onReceivedError and cleared in onPageStarted, so it covers only the current load.
     * onPageFinished reads it to keep the empty view instead of showing the WebView.
     */
    private boolean loadError;
    /**
     * Marks that the pending camera request came from the photo menu. A cancelled camera result
     * clears it.
     */
    private boolean isTakePhotoResult;
    /**
     * Only ever set to true, when a matching page finishes. After that, every later file-input
     * request opens the generic file picker instead of the photo menu, for the rest of this
     * activity's life.
     */
    private boolean isSelectFile;
    /**
     * Stays true from the start of detection until its result arrives. requestCameraCallback reads
     * it to call liveDetect again once permissions are granted.
     */
    private boolean isLiveDetect;
    private LiveDetectHelper liveDetectTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paths are restored before anything else, so that an ID-card or camera result
        // delivered after recreation still finds its file.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("current_photo_path");
            ID_CARD_PATH = savedInstanceState.getString("id_card_path");
        }
        setContentView(R.layout.activity_web);
        initView();
        initRecognize();
        // When offline, the screen shows the empty view and returns early. No URL is loaded and
        // the long-press listener is never installed.
        if (!CommonUtils.isNetworkAvailable(this)) {
            empty.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showToast(getString(R.string.network_invalid));
            return;
        }
        Intent intent = getIntent();
        isLongClickSavePic = intent.getBooleanExtra("isLongClickSavePic", false);
        final String url = intent.getStringExtra("url");
        Log.i("web_url：", String.valueOf(url));
        if (!CommonUtils.isEmpty(url)) {
            // When no "title" extra is present, titleText stays null. onReceivedTitle and
            // onPageFinished treat that as empty and fill the title from the page.
            titleText = intent.getStringExtra("title");
            tvMiddleTitle.setText(titleText);
            CommonUtils.openUrl(WebActivity.this, url);
            webView.loadUrl(url);
            empty.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        // Returning false lets the WebView's own long-press handling run as well. Saving happens
        // only while isLongClickSavePic is true.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isLongClickSavePic) {
                    savePicAfterLongClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", currentPhotoPath);
        outState.putString("id_card_path", ID_CARD_PATH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchGesture(GestureManager.GestureCallback.IDCARD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.release();
        }
        toggleGesture(GestureManager.GestureCallback.IDCARD, false, 2);
    }

    @Override
    public void onHomeEvent() {
        super.onHomeEvent();
        dispatchGesture(GestureManager.GestureCallback.IDCARD);
    }

    /**
     * This overload sets no title, so the page's own title is shown. The next overload fixes the
     * title. createIntentWithoutTitle hides the whole title bar through the "hideTitle" extra that
     * initView reads.
     */
    public static void createIntent(Context context, String url, boolean isLongClickSavePic) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isLongClickSavePic", isLongClickSavePic);
        context.startActivity(intent);
    }

    public static void createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void createIntentWithoutTitle(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hideTitle", true);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        boolean hideTitle = getIntent().getBooleanExtra("hideTitle", false);
        if (hideTitle) {
            mLayout.setVisibility(View.GONE);
        }
        loadingData = (LinearLayout) findViewById(R.id.loading_data_text);
        progressWheel = (ProgressWheel) loadingData.findViewById(R.id.progress_wheel);
        empty = (TextView) findViewById(R.id.empty);
        webView = (WebView) findViewById(R.id.webView);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        webView.setVerticalScrollBarEnabled(false);
        // Both clients are installed here, before onCreate calls loadUrl, so the first page's
        // start, title and finish events are seen.
        webView.setWebViewClient(new GuardWebViewClient());
        webView.setWebChromeClient(webChromeClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network rather than from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        webView.getSettings().setSupportZoom(false);
        //支持手势缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // "android" and "injectedObject" are the global names under which page scripts reach these
        // two Java objects.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "android");
        webView.addJavascriptInterface(new InjectedJsObject(WebActivity.this), "injectedObject");
        // configWebView runs after the settings above, so any setting it changes replaces the
        // value set here.
        CommonUtils.configWebView(webView);
    }

    /**
     * Creates the recognizer only once. This activity is its callback, so onServiceConnected and
     * onIDCardRecogCompleted come back here.
     */
    private IdCardRecognizer initRecognize() {
        if (recognizer == null) {
            recognizer = new IdCardRecognizer(this);
            recognizer.setCallback(this);
        }
        return recognizer;
    }

    /**
     * 显示加载动画
     *
     * @param isLoading
     */
    private void loadingState(boolean isLoading) {
        // true hides the WebView and schedules the spinner. false shows the WebView and also hides
        // the empty view, which is why onPageFinished avoids this path after a load error.
        if (isLoading) {
            showLoadingVisibility(true);
            webView.setVisibility(View.GONE);
        } else {
            showLoadingVisibility(false);
            webView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载动画
     *
     * @param isShow
     */
    @SuppressWarnings("deprecation")
    private void showLoadingVisibility(boolean isShow) {
        if (isShow) {
            isShowLoading = true;
            // The spinner appears only if loading lasts longer than 200 ms. For example, a page
            // that finishes at 150 ms sets isShowLoading to false first, so the posted runnable
            // does nothing and the spinner never flashes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowLoading) {
                        loadingData.setVisibility(View.VISIBLE);
                        progressWheel.spin();
                    }
                }
            }, 200);
        } else {
            isShowLoading = false;
            loadingData.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    /**
     * 返回事件拦截
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history only while there is history and neither isBackFinish
        // nor the page's closeHtml() result is set. Otherwise the activity's normal back handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !isBackFinish
                && !isNeedCloseWebView) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An explicit title from the intent always wins. The page title is used only when none
            // was given.
            if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(title)) {
                tvMiddleTitle.setText(title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // A page prompt of "getgps" (case-insensitive) is answered with the city name and the
            // converted coordinates, longitude first, for example "City(113.2,23.1)". Returning
            // true means no prompt dialog is shown.
            if (message.equalsIgnoreCase("getgps")) {
                String locationName = LocationHelper.getInstance(WebActivity.this).getCityName();
                LatLng latLng = CoordinateConverter.convert(new LatLng(LocationHelper.getInstance(WebActivity.this).getLatitude(), LocationHelper.getInstance(WebActivity.this).getLongitude()));
                StringBuffer buffer = new StringBuffer().append(locationName).append("(").append(latLng.longitude).append(",").append(latLng.latitude).append(")");
                result.confirm(buffer.toString());
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        // Each openFileChooser overload only stores the single-Uri callback and starts the
        // storage-then-camera permission chain. The chain continues here only when requestIO()
        // reports permission already granted.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            mUploadMessage = uploadFile;
            if (requestIO()) {
                requestIOCallback(true);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            if (requestIO()) {
                requestIOCallback(true);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            if (requestIO()) {
                requestIOCallback(true);
            }
        }

        // Returning true tells the WebView that filePathCallback will be answered later. The
        // result and cancel paths below pass a value or null and then clear the field.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            if (requestIO()) {
                requestIOCallback(true);
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text) {
            // Same rule as onKeyDown, for the on-screen back button.
            if (webView.canGoBack() && !isBackFinish && !isNeedCloseWebView) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
            } else {
                super.onClick(v);
            }

        } else if (v.getId() == R.id.right_menu_layout) {
            // The share button becomes visible only after onPageFinished matches the
            // epidemic-control page. It shares that page's URL built on ApiConfig.BASE_URL.
            ShareActivity.startShareWithUrl(this, ShareActivity.TYPE_EPIDEMIC_GUIDE,
                    ApiConfig.BASE_URL + "" +
                            "/static/mobile-notice/html/epidemic-control.html?from=1");
        }
    }


    /**
     * Tells the dismiss listener whether the user chose an option, which means a result is still
     * to come, or closed the menu without one.
     */
    private boolean isTakeMedia;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Shows a non-cancelable two-item menu. Item 0 takes a photo into a new timestamped
     * currentPhotoPath, and item 1 opens the gallery. Results arrive as REQUEST_TAKE_PHOTO or
     * REQUEST_SELECT_PHOTO.
     */
    public void showSelectMediaDialog(final Context context) {
        isTakeMedia = false;
        String[] menus = new String[]{"拍照", "相册"};
        LinearLayout ll_root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, menus, ll_root);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                switch (position) {
                    case 0:
                        isTakeMedia = true;
                        isTakePhotoResult = true;
                        currentPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
                                "web_" + System.currentTimeMillis() + ".jpg");
                        CameraUtils.takePhoto(context, currentPhotoPath, REQUEST_TAKE_PHOTO);
                        break;
                    case 1:
                        isTakeMedia = true;
                        CameraUtils.pickPhoto(context, REQUEST_SELECT_PHOTO);
                        break;
                }
                // isTakeMedia is set before dismiss(), so the dismiss listener sees the choice and
                // leaves the upload callbacks pending.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the menu closes without a choice, pending upload callbacks are answered
                // with null and cleared, so the page's file input is released.
                if (isTakeMedia) {
                    return;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
    }

    /**
     * A new timestamped file receives the photo, and the ID-card gesture overlay is switched on
     * with its hint text. The photo comes back as REQUEST_CODE_TAKE_CARD_PHOTO, where the overlay
     * is switched off again.
     */
    public void idCardRecognize() {
        ID_CARD_PATH = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
                "IDCard_" + System.currentTimeMillis() + ".jpg");
        CameraUtils.takePhoto(this, ID_CARD_PATH, REQUEST_CODE_TAKE_CARD_PHOTO);
        toggleGesture(GestureManager.GestureCallback.IDCARD, true);
        setGestrueToast(getString(R.string.please_put_idcard_string), GestureManager.GestureCallback.IDCARD);
    }

    public void scanQrCode() {
        // Because of the short-circuit, location permission is requested only after camera
        // permission is granted. The scan result is later sent to the page together with the
        // location.
        if (requestCamera() && requestLocationPermission()) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
        }
    }
    public void liveDetect() {
        // The detector starts only when both the storage and camera checks pass at call time.
        if (requestIO() && requestCamera()) {
            isLiveDetect = true;
            liveDetectTool = new LiveDetectHelper(this);
            liveDetectTool.startDetect(REQUEST_CODE_LIVE_DETECT, false);
        }
    }
    @Override
    public void onDetectResult(boolean needAngle) {
        // No work is done here. The detection output is read in onActivityResult under
        // REQUEST_CODE_LIVE_DETECT.
        if (isFinishing()) return;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Handles only gallery and file-picker results, and only while a multi-Uri callback is
        // pending.
        if ((requestCode != REQUEST_SELECT_PHOTO && requestCode != REQUEST_CODE_SELECT_FILE) || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // An OK result without an intent falls back to imageUri. When imageUri is null,
                // the page receives null.
                results = imageUri == null ? null : new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-selection fills results from ClipData, but a non-null data string then
                // replaces it with a single Uri. For example, three clip items plus a data string
                // give one result.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

            }
        }
        // Both branches answer the callback and clear it, so it is answered once per request.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LIVE_DETECT) {
            // Cleared on any detection result, so later permission callbacks do not start
            // detection again.
            isLiveDetect = false;
        }
        if (requestCode == REQUEST_CODE_LIVE_DETECT && resultCode != RESULT_OK) {
            // Each non-OK detector result code picks a message resource. Codes 2 and 3 share one,
            // as do 8, 17 and 18. Returning here skips the upload-callback handling below.
            int msg = -1;
            switch (resultCode) {
                case 0:
                    msg = R.string.txt_error_canceled;
                    break;
                case 2:
                    msg = R.string.txt_error_permission;
                    break;
                case 3:
                    msg = R.string.txt_error_permission;
                    break;
                case 4:
                    msg = R.string.txt_error_license_not_found;
                    break;
                case 5:
                    msg = R.string.txt_error_state;
                    break;
                case 6:
                    msg = R.string.txt_error_license_expire;
                    break;
                case 7:
                    msg = R.string.txt_error_license_package_name;
                    break;
                case 8:
                case 17:
                case 18:
                    msg = R.string.txt_error_license;
                    break;
                case 9:
                    msg = R.string.txt_error_timeout;
                    break;
                case 10:
                    msg = R.string.txt_error_model;
                    break;
                case 11:
                    msg = R.string.txt_error_model_not_found;
                    break;
                case 12:
                    msg = R.string.error_api_key_secret;
                    break;
                case 14:
                    msg = R.string.error_server;
                    break;
                case 15:
                    msg = R.string.txt_detect_fail;
                    break;
                case 20:
                    msg = R.string.txt_error_network_timeout;
                    break;
                case 21:
                    msg = R.string.invalid_arguments;
                    break;
            }
            showToast(msg);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_TAKE_PHOTO && isTakePhotoResult) {
            // The not-OK branch below answers the page's file input.
            isTakePhotoResult = false;
        }
        if (requestCode == REQUEST_CODE_BT_CARD_CHECK && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            String cardNo = data.getStringExtra("cardNo");
            // Missing extras become empty strings, so the page receives '' rather than the text
            // null.
            name = name == null ? "" : name;
            cardNo = cardNo == null ? "" : cardNo;
            loadBTCardCheckCallback(name, cardNo);
            return;
        }
        if (requestCode == REQUEST_CODE_BT_CARD_CHECK2 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            String cardNo = data.getStringExtra("cardNo");
            String sex = data.getStringExtra("sex");
            String addr = data.getStringExtra("addr");
            name = name == null ? "" : name;
            cardNo = cardNo == null ? "" : cardNo;
            loadBTCardCheckCallback2(name, cardNo, sex, addr);
            return;
        }
        // Any remaining non-OK result answers pending uploads with null and stops. This covers a
        // cancelled camera, gallery, file picker, scan or ID-card photo.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (this.mUploadMessage != null) {
                this.mUploadMessage.onReceiveValue(null);
                this.mUploadMessage = null;
            }
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_CARD_PHOTO) {
            toggleGesture(GestureManager.GestureCallback.IDCARD, false, 0);
            String path = ID_CARD_PATH;
            // Recognition starts only for an image that passes the ID-card validity check. Either
            // way, the photo at ID_CARD_PATH is then deleted.
            if (CommonUtils.isValidImage(path, CommonUtils.PlateType.IDCARD)) {
                recognizer.recognize(1);
                showToast(R.string.doing_recognize);
            } else {
                showToast(R.string.cannot_recognize);
            }
            File output = new File(path);
            if (output.exists()) {
                output.delete();
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            String result = data.getStringExtra("result");
            loadScanCallback(result);
        } else if (requestCode == REQUEST_CODE_LIVE_DETECT) {
            // The detector's result bytes are Base64-encoded and handed to the page's liveness
            // callback.
            loadLiveDetectCallback(Base64.encodeToString(liveDetectTool.getDetectResult(data), Base64.DEFAULT));
        } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // The multi-Uri callback gets the full handling in onActivityResultAboveL. The
            // single-Uri callback gets a file Uri rebuilt from the path FileUtils resolves for the
            // picked content, or imageUri when nothing was picked.
            Uri uri = data == null ? null : data.getData();
            if (this.mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                if (uri != null) {
                    String uriStr = FileUtils.getPathFromUri(this, uri);
                    File file = new File(uriStr);
                    Uri fileUri = Uri.fromFile(file);
                    mUploadMessage.onReceiveValue(fileUri);
                } else {
                    mUploadMessage.onReceiveValue(imageUri);
                }
                mUploadMessage = null;
            }
        } else {
            // Camera and gallery results are ignored when no upload callback is waiting.
            if (mUploadMessage == null && mUploadCallbackAboveL == null)
                return;

            if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera writes to currentPhotoPath. If that file exists, the page gets its
                // file Uri. Otherwise the multi-Uri callback gets null and the single-Uri callback
                // gets imageUri.
                if (this.mUploadCallbackAboveL != null) {
                    File file = new File(currentPhotoPath);
                    if (file.exists()) {
                        Uri[] results = new Uri[]{Uri.fromFile(file)};
                        mUploadCallbackAboveL.onReceiveValue(results);
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }

                } else if (mUploadMessage != null) {
                    File file = new File(currentPhotoPath);
                    if (file.exists()) {
                        Uri fileUri = Uri.fromFile(file);
                        mUploadMessage.onReceiveValue(fileUri);
                    } else {
                        mUploadMessage.onReceiveValue(imageUri);
                    }
                } else {
                    mUploadMessage.onReceiveValue(imageUri);
                }
                mUploadMessage = null;
            } else if (requestCode == REQUEST_SELECT_PHOTO) {
                // Gallery picks follow the same split as the file-picker branch above.
                Uri uri = data == null ? null : data.getData();
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadMessage != null) {
                    if (uri != null) {
                        String uriStr = FileUtils.getPathFromUri(this, uri);
                        File file = new File(uriStr);
                        Uri fileUri = Uri.fromFile(file);
                        mUploadMessage.onReceiveValue(fileUri);
                    } else {
                        mUploadMessage.onReceiveValue(imageUri);
                    }
                    mUploadMessage = null;
                }
            }
        }
    }


    @Override
    public void onServiceConnected(int state) {
        if (state == 1) {
            recognizer.start();
        }
    }

    @Override
    public void onIDCardRecogCompleted(String idCardAddress, String idCardNumber, String locationStr, int remainingTimes) {
        // Deletes the recognizer's temporary image. It then shows the confirm dialog with the card
        // number and the address value, which showCheckInfoDialog takes as its name parameter.
        File output = new File(CommonUtils.getFilePath(CommonUtils.FileType.RECOGNIZE, "idcard_recognize.jpg"));
        if (output.exists()) {
            output.delete();
        }
        if (!isFinishing()) {
            showCheckInfoDialog(idCardNumber, idCardAddress);
        }
    }

    private void showCheckInfoDialog(String idNo, String name) {
        String errorMsg = getString(R.string.cant_recognize);
        // The raw values are kept for the page, so an unreadable field reaches the page as empty
        // or null. Only the dialog text shows the cant_recognize placeholder.
        final String card = idNo;
        final String nameStr = name;
        if (CommonUtils.isEmpty(idNo)) idNo = errorMsg;
        if (CommonUtils.isEmpty(name)) name = errorMsg;
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.please_check_info));
        confirmDialog.setStyle(3);
        confirmDialog.setMessage((CharSequence) getString(R.string.check_info_format0, name, idNo));
        confirmDialog.setNegativeText(getString(R.string.capture_again));
        confirmDialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                // "Capture again" closes the dialog and restarts the whole photo flow through
                // idCardRecognize.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        idCardRecognize();
                    }
                });
            }
        });
        confirmDialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadRecognizeCallback(card, nameStr);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    // 转义反斜杠和单引号，避免拼接的参数破坏JS语句
    private static String escapeJs(String value) {
        // null passes through, and StringBuffer.append then writes the text null. Backslashes are
        // doubled before quotes are escaped. For example, a'b becomes a\'b; with the opposite
        // order it would become a\\'b, which ends the JS string early.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void loadRecognizeCallback(String card, String name) {
        // Builds javascript:CALLBACK('name','card'), with the name first, and runs it in the
        // current page.
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:").append(WebViewJavaScriptInterface.RECOGNIZE_CALLBACK);
        buffer.append("('").append(escapeJs(name)).append("'");
        buffer.append(",'").append(escapeJs(card)).append("')");
        webView.loadUrl(buffer.toString());
    }

    private void loadScanCallback(String url) {
        // First calls the page's scan callback with "City(longitude,latitude)", then navigates the
        // WebView to the scanned text as a URL.
        String locationName = LocationHelper.getInstance(WebActivity.this).getCityName();
        LatLng latLng = CoordinateConverter.convert(new LatLng(LocationHelper.getInstance(WebActivity.this).getLatitude(), LocationHelper.getInstance(WebActivity.this).getLongitude()));
        StringBuffer buffer = new StringBuffer().append(locationName).append("(").append(latLng.longitude).append(",").append(latLng.latitude).append(")");
        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("javascript:").append(WebViewJavaScriptInterface.SCAN_CALLBACK);
        buffer2.append("('").append(buffer).append("')");
        webView.loadUrl(buffer2.toString());
        webView.loadUrl(url);
    }

    private void loadLiveDetectCallback(String base64) {
        // Passes the Base64 text unescaped inside single quotes to the page's liveness callback.
        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("javascript:").append(WebViewJavaScriptInterface.WITNESS_CALLBACK);
        buffer2.append("('").append(base64).append("')");
        webView.loadUrl(buffer2.toString());
    }

    private void loadBTCardCheckCallback(String name, String cardNo) {
        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("javascript:").append(WebViewJavaScriptInterface.BT_CARD_CHECK_CALLBACK);
        buffer2.append("('").append(escapeJs(name)).append("','").append(escapeJs(cardNo)).append("')");
        webView.loadUrl(buffer2.toString());
    }

    private void loadBTCardCheckCallback2(String name, String cardNo, String sex, String addr) {
        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("javascript:").append(WebViewJavaScriptInterface.BT_CARD_CHECK2_CALLBACK);
        // The page receives name, cardNo, addr and sex in that order, which differs from this
        // method's parameter order.
        buffer2.append("('").append(escapeJs(name)).append("','").append(escapeJs(cardNo)).append("','").append(escapeJs(addr)).append("','").append(escapeJs(sex)).append("')");
        webView.loadUrl(buffer2.toString());
    }


    /**
     * Shows the saving toast first. Only a long press on an image or an image link is saved, using
     * the image source that getExtra returns.
     */
    private void savePicAfterLongClick() {
        showToast(R.string.jm_qrcode_pic_saving);
        WebView.HitTestResult hitTestResult;
        hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            saveImage(hitTestResult.getExtra());
        }
    }

    private void saveImage(final String data) {
        // Runs off the main thread. Data containing a comma is treated as a data URL: the text
        // after its first comma is Base64-decoded, so "data:image/png;base64,XYZ" decodes "XYZ".
        // Any other value is downloaded as a URL into DCIM under a timestamped name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data.contains(",")) {
                    try {
                        byte[] decode = Base64.decode(data.split(",")[1], Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        if (bitmap != null) {
                            saveAlbum(bitmap);
                        } else {
                            showToast(R.string.jm_qrcode_pic_save_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.jm_qrcode_pic_save_fail);
                    }
                } else {
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            fileName);
                    if (FileDownloader.getInstance(WebActivity.this).download(fileName, file.getPath(), data)) {
                        // The media-scanner broadcast makes the saved file appear in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        showToast(R.string.jm_qrcode_pic_save_success);
                    } else {
                        showToast(R.string.jm_qrcode_pic_save_fail);
                    }
                }
            }
        }).start();
    }

    private void saveAlbum(Bitmap bitmap) {
        // Writes a full-quality JPEG into the public DCIM folder under a timestamped name.
        // saveImage calls this from its worker thread.
        String fileName = "反诈骗二维码" + System.currentTimeMillis() + ".jpg";
        final File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The broadcast and the success toast are posted to the main thread because this
            // method runs on saveImage's worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    showToast(R.string.jm_qrcode_pic_save_success);
                }
            });
        } catch (Exception e) {
            showToast(R.string.jm_qrcode_pic_save_fail);
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void requestIOCallback(boolean isAllow) {
        super.requestIOCallback(isAllow);
        // Second step of the chain: once storage is granted, camera permission is checked, and the
        // chain continues at once when it is already granted.
        if (isAllow) {
            if (requestCamera()) {
                requestCameraCallback(true);
            }
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean isAllow) {
        super.requestCameraCallback(isAllow);
        if (isAllow) {
            // Order decides the action: the sticky isSelectFile wins, then a pending live
            // detection, and otherwise the photo menu.
            if (isSelectFile) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("*/*");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // Opens a chooser for any openable content type. Without an app to handle it,
                    // only a toast is shown.
                    startActivityForResult(Intent.createChooser(i, getString(R.string.please_choose_file)), REQUEST_CODE_SELECT_FILE);
                } catch (ActivityNotFoundException ex) {
                    ProfileUtils.showToast(WebActivity.this, R.string.please_install_file_manager);
                }
            }else if (isLiveDetect) {
                liveDetect();
            } else {
                showSelectMediaDialog(WebActivity.this);
            }
        } else {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }

    @Override
    protected void requestLocationCallback(boolean isAllow) {
        super.requestLocationCallback(isAllow);
        // Only denial needs handling here. It shows the refusal dialog.
        if (!isAllow) {
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    @Override
    public void onCarRecogCompleted(String result, String result2) {

    }

    //新建一个WebViewClient操作
    public class GuardWebViewClient extends WebViewClient {
        public GuardWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Matching URLs set isBackFinish, and nothing clears it again. After that, back leaves
            // the activity instead of stepping through page history.
            if (url.indexOf("/hireContract/signPreview.html") >= 0) {
                //劳务合同签署预览中
                isBackFinish = true;
            }
            if (url.contains("http://203.0.113.1:8089/")) {
                isBackFinish = true;
            }
            if (url.contains("portal.example/sspt")) {
                //疫情基础排查中
                isBackFinish = true;
            }

            // URLs on the service host are also passed to CommonUtils.openUrl. The same check
            // recurs in onPageStarted and onPageFinished.
            if (url.startsWith("https://service.portal.example")) {
                CommonUtils.openUrl(WebActivity.this, url);
            }
            // Every navigation is loaded in this WebView and reported as handled, so no outside
            // browser is opened here.
            view.loadUrl(url);
            return true;
        }

        //网页开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load clears the previous error and shows the loading state.
            loadError = false;
            loadingState(true);
            if (url.startsWith("https://service.portal.example")) {
                CommonUtils.openUrl(WebActivity.this, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        //网页加载结束
        @Override
        public void onPageFinished(WebView view, String url) {
            reloadCount = 0;
            // onPageFinished also runs after a failed load. The error path only stops the spinner,
            // which keeps the empty view visible instead of the WebView.
            if (loadError) {
                showLoadingVisibility(false);
            } else {
                loadingState(false);
            }
            // Fallback titles for two known pages, used only when no explicit title was given.
            if (TextUtils.isEmpty(titleText)) {
                if (url.contains("portal.example/sspt")) {
                    tvMiddleTitle.setText("基础排查");
                } else if (url.contains("http://2019ncov.nosugartech.com")) {
                    tvMiddleTitle.setText("确诊患者通行速查");
                }
            }

            if (url.contains("static/mobile-notice/html/epidemic-control.html?from=1")) {
                rightMenuLayout.setVisibility(View.VISIBLE);
                rightMenu.setBackgroundResource(R.drawable.share);
            } else {
                rightMenuLayout.setVisibility(View.GONE);
            }

            if (url.contains("/s/collection/yqopen/export_people_data_url")) {
                isSelectFile = true;
            }

            if (url.startsWith("https://service.portal.example")) {
                CommonUtils.openUrl(WebActivity.this, url);
            }
            // Recomputed on every finished page, replacing the intent extra, so long-press saving
            // is on only for URLs that contain one of these fragments.
            isLongClickSavePic = url.contains("/s/collection/create_free_mark_url")
                    || url.contains("/s/get_sm_my_qrcode")
                    || url.contains("/s/collection")
                    || url.contains("create_work_mark_url")
                    || url.contains("/shpam/myShpamDetail")
                    || url.contains("/shpam/show")
                    || url.contains("/get_my_work_mark_nav")
                    || url.contains("qrcode.service.example/")
                    || url.contains("/anti/qrCode")
                    || url.contains("qrcode.safety.example");
            // evaluateJavascript exists from API 19. The callback receives the JSON result, so a
            // closeHtml() returning true gives "true", which parses to true. A missing function
            // yields "null", which parses to false. The flag updates asynchronously after the page
            // has finished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:closeHtml()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        isNeedCloseWebView = Boolean.parseBoolean(value);
                    }
                });
                webView.evaluateJavascript("javascript:getCanvasInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.e("aaa", value);
                    }
                });
            }


            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the spinner and the WebView and shows the empty view. onPageFinished keeps
            // that view because loadError is now set.
            loadError = true;
            showLoadingVisibility(false);
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        //处理https请求，证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

}
