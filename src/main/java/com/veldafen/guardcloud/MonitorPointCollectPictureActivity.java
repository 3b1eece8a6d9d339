/*
 * Shows the files captured for one collection record as a thumbnail grid and lets the user
 * download and open each one. Loading waits for the storage permission: onResume checks it, and
 * requestIOCallback either calls loadPictures or shows a refusal dialog. loadPictures sends the
 * record id from the intent under request code 114. afterCrazyWork then clears the grid and fills
 * it with the parsed RentalFiles list, and layoutAdapter binds each cell of type 2. Tapping a
 * thumbnail downloads the file through FileDownloader, shows a percentage while it runs and opens
 * the file with a viewer chosen by its content type.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.RentalFiles;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.RequestManager;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileDownloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descr:        采集图片
 */
public class MonitorPointCollectPictureActivity extends BaseActivity implements CollectInnerView.CollectListener {
    /**
     * Intent extra key for the collection record id, written by start and read by loadPictures.
     */
    private final static String EXTRA_ID ="id";
    private CollectInnerView collectView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_view_pic);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks come from BaseActivity. When they pass, the granted path runs and the files
        // are loaded, so each resume that passes them triggers a fresh load.
        if (isNeedCheckAgain && this.requestIO()) {
            requestIOCallback(true);
        }
    }

    @Override
    protected void initView(){
        super.initView();
        tvMiddleTitle.setText(R.string.view_pic);
        collectView = (CollectInnerView) findViewById(R.id.capture_record);
        // Tag 2 is the same value layoutAdapter binds. With the add button hidden, the grid only
        // shows files.
        collectView.setCollectTag(2);
        collectView.setAddVisible(false);
        collectView.setListener(this);
        collectView.setHeadText(getString(R.string.collect_capture_record));
        collectView.setVisibility(View.VISIBLE);
        collectView.setGridShow(true);
    }
    private void loadPictures(){
        // A missing extra yields id 0, which is still sent to the server.
        int tvId = getIntent().getIntExtra(EXTRA_ID,0);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback((RequestManager.RequestCallback) this);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", String.valueOf(tvId)));
        // The id goes in as a name/value pair, so id 42 becomes the parameter id=42.
        String url = requestManager.buildUrlFromPairs(ApiConfig.MONITOR_POINT_COLLECT_FILES, param);
        // The progress dialog is cancelable, including by touching outside it.
        RequestTask mTask = new RequestBuilder.Builder(this).url(url)
                .message(getString(R.string.acquire_ongoing)).cancelable(true).cancelOnTouchOutside(true)
                .requestCode(114).callbackManager(requestManager)
                .priority(RequestTask.Priority.HIGH).dialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addRequest(mTask);
    }

    @Override
    public void afterCrazyWork(String result, int method, String useless,int requestCode,boolean isSuccess) {
        super.afterCrazyWork(result, method, useless, requestCode,isSuccess);
        if (isFinishing())
            return;
        if(requestCode==114){
            // On failure the body may still carry a server message. parseErrorMessage extracts it,
            // and the generic failure text is used when it yields nothing.
            if (!isSuccess){
                String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(msg)? getString(R.string.acquire_fail):msg);
                return;
            }
            // An empty body on success is ignored and the grid keeps its items.
            if (!CommonUtils.isEmpty(result)){
                try {
                    JSONObject baseJson = new JSONObject(result);
                    // If success is false the grid is left unchanged. A missing success or data
                    // field throws JSONException, which is only printed.
                    boolean success = baseJson.getBoolean("success");
                    if (success) {
                        // Clears old cells before adding, so a reload after resume does not
                        // duplicate files.
                        resetView();
                        String data = baseJson.getString("data");
                        Type listType = new TypeToken<List<RentalFiles>>(){}.getType();
                        Gson gson = new Gson();
                        List<RentalFiles> rentalFilesList = gson.fromJson(data, listType);
                        collectView.setLayoutID(R.layout.gridview_item);
                        if (rentalFilesList != null) {
                            try {
                                collectView.addItemsFirst(rentalFilesList);

                            } catch (UnsupportedOperationException e) {
                                // The exception is printed, and the grid keeps whatever it held
                                // after resetView.
                                e.printStackTrace();
                            }
                        } else {
                            // A null list, as when data holds JSON null, is passed on as a single
                            // null item.
                            collectView.addItemFirst(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    @Override
    @SuppressLint("SetTextI18n")
    public void layoutAdapter(int type, ViewHolder vh , Object item) {
        // Cells without a holder or item are skipped, which also covers the null item added when
        // the server list is null.
        if(vh == null || item == null ){
            return;
        }
        if(type == 2) {
            final RentalFiles rentalFile = (RentalFiles) item;
            RelativeLayout layoutItem = (RelativeLayout)vh.getView(R.id.item);
            final ImageView thumb = (ImageView) vh.getView(R.id.thumb);
            ImageView delete = (ImageView) vh.getView(R.id.delete);
            final ImageView thumbPlay = (ImageView) vh.getView(R.id.thumb_play);
            final TextView tvLoad = (TextView) vh.getView(R.id.tvload);
            // Content type code 1 selects the video case, which shows the play overlay and asks
            // getFileUrl for a video thumbnail.
            boolean isVideo = CommonUtils.isFileType(rentalFile.getFileContentType(), 1); //是否为视频
            thumbPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // Delete stays hidden since files on this screen are only viewed.
            delete.setVisibility(View.GONE);
            String imageUrl = ApiConfig.getInstance(this)
                    .getFileUrl(String.valueOf(rentalFile.getFileId()), 0, 120,
                            120, isVideo, true);

            // When no URL comes back, nothing is loaded and the thumbnail keeps its inflated
            // image.
            if (!CommonUtils.isEmpty(imageUrl)) {
                ImageLoader.with(this).load(imageUrl).into(thumb);
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // A visible progress label marks a running download for this cell, so repeat
                    // taps are ignored until onDownloaded hides it.
                    if(tvLoad.getVisibility() == View.VISIBLE) {
                        return;//还在下载中
                    }
                    FileDownloader downloader = FileDownloader.getInstance(MonitorPointCollectPictureActivity.this);
                    downloader.setShowProgress(true);
                    // Files are grouped by content type under file/, so type image/jpeg gives
                    // file/image/jpeg.
                    String filePath = "file/" + rentalFile.getFileContentType();
                    // The label is shown before the download starts, so the guard above blocks a
                    // double tap at once.
                    tvLoad.setVisibility(View.VISIBLE);
                    tvLoad.setText("0%");
                    downloader.download(
                            String.valueOf(rentalFile.getFileId()),
                            rentalFile.getFileName(), filePath, 0,
                            0, thumb,new FileDownloader.DownloadCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap result, ImageView view) {
                                    // A null bitmap leaves the current thumbnail in place.
                                    if(result != null){
                                        view.setImageBitmap(result);
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Each update shows the percentage and hides the play overlay
                                    // while downloading. Types 0, 1 and 2 all set white text, and
                                    // other types keep the current color.
                                    tvLoad.setVisibility(View.VISIBLE);
                                    tvLoad.setText(progress + "%");
                                    thumbPlay.setVisibility(View.GONE);
                                    if(CommonUtils.isFileType(rentalFile.getFileContentType(),
                                            0)){
                                        tvLoad.setTextColor(Color.WHITE);
                                    }else if(CommonUtils.isFileType(rentalFile.getFileContentType(),
                                            1)){
                                        tvLoad.setTextColor(Color.WHITE);
                                    } else if (CommonUtils.isFileType(rentalFile.getFileContentType(),
                                            2)){
                                        tvLoad.setTextColor(Color.WHITE);
                                    }
                                }

                                @Override
                                public void onDownloaded(String filePath, ImageView view) {
                                    // Hiding the label re-enables taps. The viewer is then chosen
                                    // by content type: codes 0 or 5 open as an image, 1 or 6 as a
                                    // video, 2 through openRecord, and any other type through
                                    // openFile with the content type.
                                    tvLoad.setVisibility(View.GONE);
                                    if (CommonUtils.isFileType(rentalFile.getFileContentType(), 0) ||
                                            CommonUtils.isFileType(rentalFile.getFileContentType(), 5)) {// 图片
                                        thumbPlay.setVisibility(View.GONE);
                                        CommonUtils.openImage(MonitorPointCollectPictureActivity.this, filePath);

                                    } else if (CommonUtils.isFileType(rentalFile.getFileContentType(), 1) ||
                                            CommonUtils.isFileType(rentalFile.getFileContentType(), 6)) {// 视频
                                        thumbPlay.setVisibility(View.VISIBLE);
                                        CommonUtils.openVideo(MonitorPointCollectPictureActivity.this, filePath);

                                    } else if (CommonUtils.isFileType(rentalFile.getFileContentType(), 2)){
                                        thumbPlay.setVisibility(View.VISIBLE);
                                        CommonUtils.openRecord(MonitorPointCollectPictureActivity.this, filePath);
                                    }else {
                                        thumbPlay.setVisibility(View.GONE);
                                        CommonUtils.openFile(MonitorPointCollectPictureActivity.this, filePath,
                                                rentalFile.getFileContentType());
                                    }
                                }
                            });
                }
            });
            Log.e("sfas",""+collectView.getListView().getVisibility());
        }
    }

    /**
     * Empties the grid before a fresh result is added.
     */
    private void resetView() {
        collectView.clearItems();
    }

    @Override
    public void onItemClick(int position, Object item) {

    }

    @Override
    public void innerClick(int type, int position, Object item) {

    }

    /**
     * The id is the collection record whose files are fetched; loadPictures reads it back with a
     * default of 0.
     */
    public static void start(Context context , int id){
        Intent intent = new Intent(context,MonitorPointCollectPictureActivity.class);
        intent.putExtra(EXTRA_ID,id);
        context.startActivity(intent);
    }

    @Override
    protected void requestIOCallback(boolean isSuccess){
        super.requestIOCallback(isSuccess);
        if (isSuccess){
            loadPictures();
        }else{
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        }
    }
}
