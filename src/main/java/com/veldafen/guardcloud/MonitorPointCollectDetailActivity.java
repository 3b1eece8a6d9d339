/*
 * Shows a read-only detail of one monitor point collection, drawn either from a locally cached
 * record or from the server. Loading starts only through requestIOCallback once storage permission
 * is granted. With the fromCache extra, dismissLoading parses the cached attach data into an
 * UploadMonitorCollectBean and lists its local file paths. Otherwise loadDetail fetches the record
 * by its collValue id as request 114, and afterCrazyWork clears the views and hands
 * data.collectionMonitor to startUpload. The view callbacks branch on type 0 for cached data
 * (UploadMonitorCollectBean rows, local path strings) and type 1 for server data (MonitorPointBean
 * rows, RentalFiles items), matching the tags set before each fill.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.MonitorPointBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.UploadMonitorCollectBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.InfoRow;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileDownloader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorPointCollectDetailActivity extends CollectCacheDetailActivity implements CollectBasicInfoView.ValueListener, CollectInnerView.CollectListener {

    private CollectBasicInfoView basicInfoView;
    private CollectInnerView innerView;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_point_collect_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the base class flags that permission must be checked again, a true requestIO()
        // result reloads the record right away, as though permission had just been granted.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
        innerView = (CollectInnerView) findViewById(R.id.capture_record);
        // Only the basic info block and the capture record grid are used on this screen; the other
        // two sections stay hidden.
        findViewById(R.id.inner_view).setVisibility(View.GONE);
        findViewById(R.id.dispose_result).setVisibility(View.GONE);
        basicInfoView.setListener(this);

        // The grid is display-only here: its add entry is hidden, and layoutAdapter below also
        // hides each item's delete icon.
        innerView.setAddVisible(false);
        innerView.setListener(this);
        innerView.setHeadText(getString(R.string.collect_capture_record));
        innerView.setGridShow(true);
        basicInfoView.setFocusable(true);
        basicInfoView.setFocusableInTouchMode(true);
        basicInfoView.requestFocus();

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // 上报采集界面按钮
        findViewById(R.id.delete_button).setOnClickListener(this);
        findViewById(R.id.upload_button).setOnClickListener(this);
    }

    private void loadDetail(boolean cache) {
        // A missing collValue extra gives 0, which is still sent as the id parameter of the detail
        // URL.
        int collValue = getIntent().getIntExtra("collValue", 0);
        if (!cache) {
            startProgress();
        }

        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback((RequestManager.RequestCallback) this);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(collValue)));
        String url = manager.buildUrl(ApiConfig.URL_MONITOR_DETAIL, nameValuePairs);
        // With cache true the request shows its own dialog; with false a progress indicator is
        // started above and the request runs without one. requestIOCallback, the only caller here,
        // passes true.
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url).setMessage(getString(R.string.acquire_ongoing))
                .setCancelable(true).setUseCache(true).setRequestCode(114).setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(cache ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).execute(task);
    }

    private void dismissLoading() {
        // parseAttachData comes from the base class; an empty result leaves the screen blank.
        String attr = parseAttachData();
        if (!CommonUtils.isEmpty(attr)) {
            UploadMonitorCollectBean model = new Gson().fromJson(attr, UploadMonitorCollectBean.class);
            if (model == null) {
                return;
            }
            // Tag 0 before filling makes the rows and grid items take the cached-record branches
            // (UploadMonitorCollectBean and local path strings).
            basicInfoView.setViewTag(0);
            basicInfoView.notifyValue(model);

            innerView.setCollectTag(0);
            String paths = model.getAttachFilePaths();
            showAttachFiles(innerView, paths);
        }
    }

    private void startUpload(String jsonData) {
        MonitorPointBean model = new Gson().fromJson(jsonData, MonitorPointBean.class);
        if (model == null) {
            return;
        }
        // Tag 1 selects the server-record branches: MonitorPointBean rows and RentalFiles grid
        // items using the gridview_item layout.
        basicInfoView.setViewTag(1);
        basicInfoView.notifyValue(model);

        innerView.setCollectTag(1);
        List<RentalFiles> fileModels = model.getFileModels();
        innerView.setLayoutID(R.layout.gridview_item);
        // The grid is shown only when the record has files; an UnsupportedOperationException from
        // adding them is printed, and the rows already filled stay in place.
        if (fileModels != null && !fileModels.isEmpty()) {
            innerView.setVisibility(View.VISIBLE);
            try {
                innerView.addItemsFirst(fileModels);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        } else {
            innerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterCrazyWork(String result, int inndex, String httpUrl, int requestCode, boolean success) {
        super.afterCrazyWork(result, inndex, httpUrl, requestCode, success);
        if (isFinishing()) {
            return;
        }
        if (114 == requestCode) {
            // On failure the server's error text is shown, falling back to the generic
            // acquire_fail text when none can be extracted.
            if (!success) {
                String json = ApiConfig.getInstance(this).getErrorMessage(result);
                showToast(CommonUtils.isEmpty(json) ? getString(R.string.acquire_fail) : json);
                return;
            }
            if (!CommonUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a reply with success true redraws the screen; views are cleared first
                    // so that a repeated load, such as the one from onResume, does not stack a
                    // second set of rows and files.
                    if (object.getBoolean("success")) {
                        resetViews();
                        // collectionMonitor is read as text and parsed by Gson in startUpload; a
                        // missing key throws JSONException, which is printed.
                        String jsonData = object.getJSONObject("data").getString("collectionMonitor");
                        startUpload(jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onValueChanged(final int type, final Object value) {
        // Cached record: each row pairs a label with a bean value, and empty optional values
        // (account, password, remark) show the empty placeholder text instead.
        if (type == 0) {
            final UploadMonitorCollectBean model = (UploadMonitorCollectBean) value;
            if (model == null) {
                return;
            }
            basicInfoView.setHeadText(R.string.monitor_point_basic_info);
            basicInfoView.setPhotoVisible(false);
            basicInfoView.addRow(R.string.collect_name, model.getCollectName());
            basicInfoView.addRow(R.string.monitor_owner, model.getMonitorOwner());
            basicInfoView.addRow(R.string.tel_num, model.getTelNumber());

            basicInfoView.addRow(R.string.gun_cameras_num, String.valueOf(model.getGunCamerasNum()));
            basicInfoView.addRow(R.string.dome_cameras_num, String.valueOf(model.getDomeCamerasNum()));
            String accountInfo = model.getAccountInfo();
            basicInfoView.addRow(R.string.monitor_account_info, CommonUtils.isEmpty(accountInfo) ? getString(R.string.empty_placetext) : accountInfo);
            String accountPwd = model.getAccountPassword();
            basicInfoView.addRow(R.string.monitor_account_password, CommonUtils.isEmpty(accountPwd) ? getString(R.string.empty_placetext) : accountPwd);
            // The monitor date is turned into text and then into days by parseDays, e.g. 172800000
            // gives 2.0, which is shown with the day suffix.
            float finalDay = parseDays(String.valueOf(model.getMonitorDate()));
            basicInfoView.addRow(R.string.monitor_date, (!CommonUtils.isEmpty(String.valueOf(finalDay))) ? (String.valueOf(finalDay) + getString(R.string.text_day_string)) : getString(R.string.empty_placetext));

            String remark = model.getRemark();
            basicInfoView.addRow(R.string.remark, CommonUtils.isEmpty(remark) ? getString(R.string.empty_placetext) : remark);
            String address = model.getAddress();
            String gps = model.getGps();
            // The address row reads address(gps), e.g. a gps of 116.40,39.90 gives
            // Street(116.40,39.90); its orange view-map action calls the three-argument
            // onValueChanged with childType 1.
            InfoRow row = basicInfoView.addRow(R.string.collect_address, (address + "(" + gps + ")"), R.string.view_map);
            row.setActionTextColor(R.color.color_orange);
            row.setOnActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onValueChanged(type, value, 1);
                }
            });

            basicInfoView.addRow(R.string.collect_time, CommonUtils.formatTime(model.getCollTime()));
        } else if (type == 1) {
            // Server record: the same rows in the same order as the cached branch, taken from
            // MonitorPointBean's own getters; storage time is already text and goes straight to
            // parseDays.
            MonitorPointBean model = (MonitorPointBean) value;
            if (model == null) {
                return;
            }
            basicInfoView.setHeadText(R.string.monitor_point_basic_info);
            basicInfoView.setPhotoVisible(false);
            basicInfoView.addRow(R.string.collect_name, model.getMonitorName());
            basicInfoView.addRow(R.string.monitor_owner, model.getMonitorOwner());
            basicInfoView.addRow(R.string.tel_num, model.getContactMode());

            basicInfoView.addRow(R.string.gun_cameras_num, String.valueOf(model.getQiangjiNumber()));
            basicInfoView.addRow(R.string.dome_cameras_num, String.valueOf(model.getQiujiNumber()));
            String accountInfo = model.getAccount();
            basicInfoView.addRow(R.string.monitor_account_info, CommonUtils.isEmpty(accountInfo) ? getString(R.string.empty_placetext) : accountInfo);
            String accountPwd = model.getPassword();
            basicInfoView.addRow(R.string.monitor_account_password, CommonUtils.isEmpty(accountPwd) ? getString(R.string.empty_placetext) : accountPwd);
            float finalDay = parseDays(model.getStorageTime());
            basicInfoView.addRow(R.string.monitor_date, (!CommonUtils.isEmpty(String.valueOf(finalDay))) ? (String.valueOf(finalDay) + getString(R.string.text_day_string)) : getString(R.string.empty_placetext));

            String remark = model.getContents();
            basicInfoView.addRow(R.string.remark, CommonUtils.isEmpty(remark) ? getString(R.string.empty_placetext) : remark);
            String address = model.getAddress();
            String gps = model.getGps();
            InfoRow row = basicInfoView.addRow(R.string.collect_address, (address + "(" + gps + ")"), R.string.view_map);
            row.setActionTextColor(R.color.color_orange);
            row.setOnActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onValueChanged(type, value, 1);
                }
            });

            basicInfoView.addRow(R.string.collect_time, CommonUtils.formatTime(model.getCollTime()));
        }
    }

    /**
     * Converts a millisecond count held as text into days rounded to three decimals. The value is
     * divided by 86,400,000 (1000 × 60 × 60 × 24) and rounded half up, so 43200000 gives 0.5 and
     * 3600000 (0.041666…) gives 0.042. Empty or non-numeric text yields 0.
     */
    private float parseDays(String times) {
        if (CommonUtils.isEmpty(times)) {
            return 0;
        }
        try {
            float value = Float.parseFloat(times);
            double day = value / (1000.0 * 60.0 * 60 * 24);
            try {
                // new BigDecimal throws NumberFormatException for NaN or infinity (the texts NaN
                // and Infinity parse as floats), and the inner catch turns that into 0.
                BigDecimal decimal = new BigDecimal(day);
                BigDecimal ret = decimal.setScale(3, BigDecimal.ROUND_HALF_UP);
                CommonUtils.log("BaseActivity", "the result time === " + ret.floatValue());
                return ret.floatValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onValueChanged(int type, Object value, int childType) {
        if (type == 0) {
            UploadMonitorCollectBean model = (UploadMonitorCollectBean) value;
            if (model == null) {
                return;
            }
            // childType 1 is the view-map action on the address row; the map screen gets the raw
            // gps text and the address.
            if (childType == 1) {
                ShowMapActivity.start(this, null, model.getGps(), model.getAddress());
            }
        } else if (type == 1) {
            MonitorPointBean model = (MonitorPointBean) value;
            if (model == null) {
                return;
            }
            if (childType == 1) {
                // gps is taken as "lng,lat": index 0 is longitude and index 1 is latitude. A
                // string with fewer than two parts or non-numeric parts is ignored.
                List<String> gpsArray = CommonUtils.split(model.getGps(), ",");
                if (gpsArray == null || gpsArray.size() < 2) {
                    return;
                }
                double mLat;
                double mLng;
                try {
                    mLat = Double.parseDouble(gpsArray.get(1));
                    mLng = Double.parseDouble(gpsArray.get(0));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // LatLng takes latitude first, so the parts are swapped: 116.40,39.90 gives
                // latitude 39.90 and longitude 116.40.
                LatLng goal = new LatLng(mLat, mLng);

                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(goal);
                converter.convert();
                ShowMapActivity.start(this, null, model.getGps(), model.getAddress());
            }
        }
    }

    @Override
    public void layoutAdapter(final int type, ViewHolder holder, final Object item) {
        // Nothing is bound when the holder or the item is missing.
        if (holder == null || item == null) {
            return;
        }
        // Cached branch: the item is a local file path; the thumbnail loads only if the file still
        // exists, and both the play and delete overlays stay hidden.
        if (type == 0) {
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    innerClick(type, v.getId(), item);
                }
            });
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            ImageView play = (ImageView) holder.getView(R.id.thumb_play);
            play.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            String path = (String) item;
            if (!CommonUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    ImageLoader.with(this).load(uri).into(thumb);
                }
            }
        } else if (type == 1) {
            // Server branch: the item is a RentalFiles entry, shown through a 120×120 thumbnail
            // URL built from its file id.
            final RentalFiles files = (RentalFiles) item;
            RelativeLayout layout = (RelativeLayout) holder.getView(R.id.item);
            final ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            final ImageView play = (ImageView) holder.getView(R.id.thumb_play);
            final TextView loadText = (TextView) holder.getView(R.id.tvload);

            // The play overlay marks content of file type 1, and the same flag is passed to
            // getThumbnailUrl.
            boolean isVideo = CommonUtils.isFileType(files.getFileContentType(), 1);
            play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            delete.setVisibility(View.GONE);

            String path = ApiConfig.getInstance(this).getThumbnailUrl(String.valueOf(files.getFileId()), 0, 120, 120, isVideo, true);
            if (!CommonUtils.isEmpty(path)) {
                ImageLoader.with(this).load(path).into(thumb);
            }

            thumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A visible progress label means a download for this item is already running,
                    // so further taps are ignored until onDownloaded hides it.
                    if (loadText.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    FileDownloader downLoader = FileDownloader.getInstance(MonitorPointCollectDetailActivity.this);
                    downLoader.setUseCache(true);
                    String fileType = "file/" + files.getFileContentType();
                    loadText.setVisibility(View.VISIBLE);
                    loadText.setText("0%");
                    // The download is keyed by file id and named by the file name; its callbacks
                    // update this item's thumbnail, progress label and play overlay.
                    downLoader.download(String.valueOf(files.getFileId()), files.getFileName(), fileType, 0, 0, thumb, new FileDownloader.DownloadCallback() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageView thumb) {
                            if (bitmap != null) {
                                thumb.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onProgress(int loadProgress) {
                            // Each progress step shows the percentage, e.g. 45%, and hides the
                            // play overlay while loading.
                            loadText.setVisibility(View.VISIBLE);
                            loadText.setText(loadProgress + "%");
                            play.setVisibility(View.GONE);
                            if (CommonUtils.isFileType(files.getFileContentType(), 0)) {
                                loadText.setTextColor(Color.WHITE);
                            } else if (CommonUtils.isFileType(files.getFileContentType(), 1)) {
                                loadText.setTextColor(Color.WHITE);
                            } else if (CommonUtils.isFileType(files.getFileContentType(), 2)) {
                                loadText.setTextColor(Color.WHITE);
                            }
                        }

                        @Override
                        public void onDownloaded(String localPath, ImageView thumb) {
                            // When done, the local copy is opened by content type: types 0 or 5 in
                            // the image viewer, 1 or 6 as video, 2 as voice, and anything else
                            // through openFile with its content type.
                            loadText.setVisibility(View.GONE);
                            if (CommonUtils.isFileType(files.getFileContentType(), 0) || CommonUtils.isFileType(files.getFileContentType(), 5)) {
                                play.setVisibility(View.GONE);
                                CommonUtils.openImage(MonitorPointCollectDetailActivity.this, localPath);
                            } else if (CommonUtils.isFileType(files.getFileContentType(), 1)
                                    || CommonUtils.isFileType(files.getFileContentType(), 6)) {
                                play.setVisibility(View.VISIBLE);
                                CommonUtils.openVideo(MonitorPointCollectDetailActivity.this, localPath);
                            } else if (CommonUtils.isFileType(files.getFileContentType(), 2)) {
                                play.setVisibility(View.VISIBLE);
                                CommonUtils.openVoice(MonitorPointCollectDetailActivity.this, localPath);
                            } else {
                                play.setVisibility(View.GONE);
                                CommonUtils.openFile(MonitorPointCollectDetailActivity.this, localPath, files.getFileContentType());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void innerClick(int type, int vID, Object item) {
        // Only cached-record items react here: tapping a local path opens it as an image, or shows
        // the missing-file toast if the file has been removed.
        if (type == 0) {
            switch (vID) {
                case R.id.item:
                    if (item == null) {
                        return;
                    }
                    String selectPath = (String) item;
                    File selectFile = new File(selectPath);
                    if (!selectFile.exists()) {
                        showToast(R.string.file_unexit);
                        return;
                    }
                    CommonUtils.openImage(this, selectPath);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Opens the screen for a cached record; jsonPath goes in the json extra, and fromCache selects
     * the cached load in requestIOCallback.
     */
    public static void startFromCache(Context mContext, String jsonPath) {
        Intent intent = new Intent(mContext, MonitorPointCollectDetailActivity.class);
        intent.putExtra("json", jsonPath);
        intent.putExtra("fromCache", true);
        mContext.startActivity(intent);
    }

    /**
     * Opens the screen for a server record; collectValue becomes the id that loadDetail sends.
     */
    public static void startByValue(Context mContext, int collectValue) {
        Intent intent = new Intent(mContext, MonitorPointCollectDetailActivity.class);
        intent.putExtra("collValue", collectValue);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, Object item) {

    }

    private void resetViews() {
        // Clears both views so a new render starts from empty.
        basicInfoView.clearRows();
        innerView.clearItems();
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (granted) {
            Intent intent = getIntent();
            // The fromCache extra picks the source; server records hide the bottom delete and
            // upload buttons, so those actions are offered only for cached records.
            boolean fromCache = intent.getBooleanExtra("fromCache", false);
            if (fromCache) {
                dismissLoading();
            } else {
                bottomLayout.setVisibility(View.GONE);
                loadDetail(true);
            }
        } else {
            // Without storage permission nothing loads, and the refusal dialog is shown instead.
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

}
