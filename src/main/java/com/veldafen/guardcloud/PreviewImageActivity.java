/*
 * Shows one image in a zoomable GestureImageView. The "type" extra chooses the source: a local
 * file path, a file id turned into a URL by ApiConfig, or a plain HTTP URL. Loading starts in
 * requestIOCallback(true), which onResume calls when isNeedCheckAgain is set and requestIO returns
 * true. pendingLoad limits it to one attempt per instance. Remote images are downloaded through
 * RequestManager into a cache file and shown from the saved path, with a placeholder image on
 * failure. Callers launch it with start or startWithWatermark.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.data.ConfigHelper;
import com.veldafen.data.FileTransfer;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.DownloadRequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;
import com.polites.android.GestureImageView;

import java.io.File;

/**
 * 预览图片界面
 */
public class PreviewImageActivity extends BaseActivity {

    /**
     * Passed with 1 to CommonUtils.checkMimeType to decide the isLocal flag of a built file URL.
     */
    public static final String MIME_JPEG = "image/jpeg";
    GestureImageView imageView;
    TextView loadingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);

        imageView = (GestureImageView) findViewById(R.id.image);
        loadingText = (TextView) findViewById(R.id.loading_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so pendingLoad in requestIOCallback is what stops a second load.
        if (isNeedCheckAgain) {
            // 动态请求权限
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    /**
     * 下载图片
     */
    private void downloadImage(String url) {
        if (CommonUtils.isEmpty(url)) {
            return;
        }

        ConfigHelper helper = new ConfigHelper(this);
        // Without a DOWNLOAD config no request is made and the view stays blank.
        if (helper.getConfig(RequestTask.RequestType.DOWNLOAD.ordinal()) == null)
            return;

        // A name from the current millisecond, such as 1700000000000.jpg, gives each download its
        // own cache file; with setForceDownload(true) it is always fetched.
        String filePath = System.currentTimeMillis() + ".jpg";
        RequestTask task = new DownloadRequestBuilder.Builder(this)
                .setUrl(url)
                .setSavePath(CommonUtils.getFilePath(CommonUtils.FileType.CACHE, filePath))
                .setForceDownload(true)
                .setRequestType(RequestTask.RequestType.DOWNLOAD.ordinal())
                .setProgressListener(new FileTransfer.ProgressListener() {
                    @Override
                    public void onProgress(String url, int percent) {
                        imageView.a(true);
                        imageView.a(percent);
                    }

                    @Override
                    public long getDownloadedLength(String url) {
                        return 0;
                    }
                })
                .setCallback(new NetCallback.ResponseCallback() {
                    @Override
                    public void onResponse(Object response, int statusCode, int requestTag, String requestId, int dataFrom) {
                        // The response is the saved file path; it is shown only if that file
                        // exists, otherwise the placeholder is used.
                        handleResponse((String) response, statusCode, requestTag, requestId, dataFrom);
                    }

                    public void handleResponse(String response, int statusCode, int requestTag,
                                               String requestId, int dataFrom) {
                        imageView.a(false);
                        if (!CommonUtils.isEmpty(response)) {
                            File file = new File(response);
                            if (file.exists()) {
                                imageView.setImageResource(response);
                            } else {
                                imageView.setImageResource(R.drawable.default_placeholder_picture);
                            }
                        } else {
                            imageView.setImageResource(R.drawable.default_placeholder_picture);
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorInfo errorInfo, int statusCode,
                                                int accurateCode, String message, int dataFrom) {
                        // A null errorInfo returns without touching the view.
                        if (errorInfo == null) {
                            return;
                        }
                        CommonUtils.log("BaseActivity", "the load image preview error = " + errorInfo.getMessage());
                        imageView.a(false);
                        imageView.setImageResource(R.drawable.default_placeholder_picture);
                    }
                })
                .build();
        imageView.a(loadingText);
        imageView.a(true);

        // Submitted only after the progress and response callbacks are attached.
        RequestManager.getInstance(this).submit(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.recycleImageView(imageView);
    }

    /**
     * @param type       图片来源
     * @param addWaterMark 预览时是否需要添加水印
     */
    public static void startWithWatermark(Context context, String url, int type, boolean addWaterMark) {
        // An empty URL launches nothing.
        if (CommonUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        // Read back in requestIOCallback, where a missing value defaults to true.
        intent.putExtra("add_shuiyin", addWaterMark);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, int type) {
        // Plain start always asks for the watermark.
        startWithWatermark(context, url, type, true);
    }

    /**
     * Cleared before the URL is checked, so a missing or bad URL is not retried on the next
     * resume.
     */
    private boolean pendingLoad = true;

    @Override
    protected void requestIOCallback(boolean isOk) {
        super.requestIOCallback(isOk);
        if (isOk) {
            if (pendingLoad) {
                pendingLoad = false;
                String url = getIntent().getStringExtra("url");
                if (CommonUtils.isEmpty(url)) {
                    showToast(R.string.pic_address_empty);
                    return;
                }

                // A missing type falls back to HTTP_FILE. The value is compared with FileCategory
                // ordinals, and any other value loads nothing.
                int type = getIntent().getIntExtra("type", CommonUtils.FileCategory.HTTP_FILE.ordinal());
                boolean addWaterMark = getIntent().getBooleanExtra("add_shuiyin", true);
                if (type == CommonUtils.FileCategory.LOCAL_FILE.ordinal()) {
                    // Local files are decoded directly. A null bitmap leaves the view unchanged,
                    // and exceptions are only printed.
                    try {
                        File imgFile = new File(url);
                        if (imgFile.exists()) {
                            Bitmap bitmap = CommonUtils.decodeBitmap(url);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        } else {
                            showToast(R.string.pic_address_empty);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == CommonUtils.FileCategory.GUARD_FILE.ordinal()) {
                    boolean isLocal = CommonUtils.checkMimeType(MIME_JPEG, 1);
                    // The id is turned into a download URL from isLocal and the watermark flag,
                    // then fetched like any HTTP image.
                    downloadImage(ApiConfig.getInstance(this).getFileUrl(String.valueOf(url), 0, 0, 0, isLocal, addWaterMark));
                } else if (type == CommonUtils.FileCategory.HTTP_FILE.ordinal()) {
                    //网络URL
                    downloadImage(url);
                }
            }
        } else {
            // On refusal pendingLoad stays true, so a later successful callback can still load the
            // image.
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }
}
