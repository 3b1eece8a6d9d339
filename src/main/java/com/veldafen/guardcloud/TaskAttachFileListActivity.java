/*
 * Lists a task's attachment files, passed in as a JSON array under the attachJson extra, and opens
 * one on tap. The list is built in requestIOCallback once the IO permission is granted, and
 * onResume also calls it when a recheck is due. Files of content-type category 0 open in a
 * watermarked preview; category 1 files are downloaded by a DownloadTask on a new thread, whose
 * progress returns through onDeliveryMessage from the ForegroundManager registered in onCreate. At
 * 100 the file is played as video, after a confirmation dialog if Wi-Fi is off.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.bean.FileModel;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.DownloadTask;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 任务附件
 */

public class TaskAttachFileListActivity extends BaseActivity {

    XListView attachListView;

    EmptyListView emptyView;

    AttachFileAdapter attachAdapter;

    ForegroundManager fileLoader;

    public static final String TAG = "TaskAttachFileListActivity";

    /**
     * Blocks a second download while one runs; set true by each progress message below 100 and
     * false at 100, not by startDownload itself.
     */
    boolean downloading = false;

    /**
     * Progress dialog from showDownloadDialog; null when none is shown or after either button
     * closes it, and progress messages then skip it.
     */
    LoadingDialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_file_list);


        initView();

        // Registers so download messages reach onDeliveryMessage.
        fileLoader = ForegroundManager.getInstance(this);
        fileLoader.register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a recheck is flagged and requestIO() returns true, the list is built as if the
        // request had just been granted.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
    }

    public static void start(Context context, String attachFiles) {
        Intent intent = new Intent(context, TaskAttachFileListActivity.class);
        intent.putExtra("attachJson", attachFiles);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.attach_file_view));
        attachListView = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures are off because the list comes from the intent and is never fetched
        // again.
        attachListView.setPullRefreshEnable(false);
        attachListView.setPullLoadEnable(false);
        attachListView.setVerticalScrollBarEnabled(false);

        emptyView = (EmptyListView) findViewById(R.id.empty);


        // With a denied permission or an empty attachJson no adapter is ever set.
        attachListView.setEmptyView(emptyView);


    }

    private void openFile(FileModel fileModel) {
        if (fileModel == null) {

            return;
        }

        // Category 0 opens the preview with the file id and the GUARD_FILE category; category 1
        // starts a download; other categories do nothing.
        if (CommonUtils.isFileContentType(fileModel.getFileContentType(), 0)) {
            //打开看图界面
            PreviewImageActivity.startWithWatermark(this,String.valueOf(fileModel.getFileId()), CommonUtils.FileCategory.GUARD_FILE.ordinal(), false);

        } else if (CommonUtils.isFileContentType(fileModel.getFileContentType(), 1)) {
            startDownload(fileModel.getFileId());
        }


    }


    @Override
    public void onDeliveryMessage(Map<String, Object> bundle) {
        super.onDeliveryMessage(bundle);
        if (isFinishing()) {
            return;
        }
        // Only messages whose class_name equals this class's name are handled; startDownload
        // passes this class as params.targetClass.
        if (!((String) bundle.get("class_name")).equals(TaskAttachFileListActivity.class.getName())) {
            return;
        }


        // what and arg1 are unboxed from Integer, so a message missing either key throws
        // NullPointerException.
        int what = (Integer) bundle.get("what");
        int progress = (Integer) bundle.get("arg1");


        Object obj = bundle.get("obj");


        switch (what) {
            case 775:
                //100时下载完成
                if (progress == 100) {
                    downloading = false;
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    // Checked again after the dialog closes, before a confirmation dialog or video
                    // screen is opened.
                    if (isFinishing()) {
                        return;
                    }
                    String path = (String) obj;
                    if (path == null) {
                        return;
                    }
                    // Off Wi-Fi the user confirms before playback; on Wi-Fi it plays at once.
                    if (!CommonUtils.isWifiConnected(TaskAttachFileListActivity.this)) {
                        confirmPlayVideo(path);
                    } else {
                        playVideo(path);
                    }

                } else {//下载进行中
                    downloading = true;
                    if (null != loadingDialog) {
                        loadingDialog.setProgress(progress);
                    }
                }
                break;
            // 9102 opens the progress dialog that later 775 messages update.
            case 9102:
                showDownloadDialog();
                break;
            default:
                break;
        }


    }

    private void confirmPlayVideo(final String path) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage((CharSequence) getString(R.string.wifi_env_play_video_toast));
        confirmDialog.setConfirmListener(new DialogButtonListener() {

            public void onBtnClick() {
                confirmDialog.dismiss();
                playVideo(path);
            }
        });
        confirmDialog.setCancelListener(new DialogButtonListener() {

            // Cancel only closes the dialog without playing.
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setButtonCount(2);
        confirmDialog.show();
    }

    private void playVideo(String path) {
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        // Paths that fail isValidFile with category 1 are ignored without a message.
        if (!CommonUtils.isValidFile(path, 1)) {
            return;
        }
        CommonUtils.openVideo(this, path);
    }

    /**
     * Both buttons, background_exec and cancel, only dismiss the dialog and clear loadingDialog;
     * later progress messages then skip the dialog update.
     */
    private void showDownloadDialog() {
        loadingDialog = createLoadingDialog(getString(R.string.download_video_ongoing), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)},
                new DialogButtonListener() {
                    public void onBtnClick() {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }, new DialogButtonListener() {

                    public void onBtnClick() {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                });
    }

    private LoadingDialog createLoadingDialog(String title, int type, String[] buttons,
                                              DialogButtonListener btn1Listener, DialogButtonListener btn2Listener) {
        return loadingDialog(title, type, buttons, btn1Listener, btn2Listener);
    }

    private void startDownload(int fileId) {
        if (downloading) {
            return;
        }

        // Ids of 0 or below start no download.
        if (fileId <= 0) {
            return;
        }
        // The activity is held through a WeakReference, so the running thread does not keep a
        // finished activity from being collected; width, height and quality are 0 with compression
        // off.
        DownloadTask.DownloadParams params = new DownloadTask.DownloadParams();
        params.targetClass = TaskAttachFileListActivity.class;
        params.activityRef = new WeakReference<>(this);
        params.type = DownloadTask.DownloadType.DOWNLOAD_WORK;
        params.fileId = String.valueOf(fileId);
        params.width = 0;
        params.height = 0;
        params.quality = 0;
        params.compress = false;
        DownloadTask task = new DownloadTask(fileLoader, params);
        // The task reports through fileLoader rather than a return value.
        new Thread(task).start();
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (granted) {
            String attachFiles = getIntent().getStringExtra("attachJson");
            if (!CommonUtils.isEmpty(attachFiles)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<FileModel>>(){}.getType();
                // Malformed JSON makes Gson throw here, and this method does not catch it.
                List<FileModel> files=gson.fromJson(attachFiles,type);
                attachListView.setVisibility(View.VISIBLE);
                attachAdapter = new AttachFileAdapter(this, files, R.layout.attach_item);
                attachListView.setAdapter(attachAdapter);
            }
        } else {
            // On denial a refusal dialog with the IO permission message is shown and the list
            // stays without an adapter.
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * Binds one attachment per row: size, a thumbnail loaded from the file URL, the name, and a
     * click that opens the file.
     */
    private final class AttachFileAdapter extends BaseListAdapter {

        int layoutId;

        Context context;


        public AttachFileAdapter(Context context, List<FileModel> data, int layoutId) {
            super(context, data, layoutId);

            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindAttachFile(position, holder, parent, (FileModel) item);
        }

        public void bindAttachFile(final int position, ViewHolder holder, ViewGroup parent, final FileModel file) {
            LinearLayout item = (LinearLayout) holder.getView(R.id.item);
            ImageView img = (ImageView) holder.getView(R.id.img);
            TextView fileNameView = (TextView) holder.getView(R.id.filename);
            TextView sizeView = (TextView) holder.getView(R.id.size);


            if (file != null) {
                sizeView.setText(CommonUtils.formatFileSize(file.getFileSize()));
                // The thumbnail URL is built from the file id with the numeric options at 0 and
                // the flags true and false, then loaded center-cropped into the row image.
                String url = ApiConfig.getInstance(context).getFileUrl(String.valueOf(file.getFileId()),
                        0,
                        0,
                        0,
                        true,
                        false);
                ImageLoader.with(TaskAttachFileListActivity.this).load(url).centerCrop().into(img);
            }
            // A null entry in the list shows an empty file name.
            fileNameView.setText(file != null ? file.getFileName() : "");

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // openFile returns at once for a null entry, so tapping such a row does
                    // nothing.
                    openFile(file);
                }
            });

        }

    }
}
