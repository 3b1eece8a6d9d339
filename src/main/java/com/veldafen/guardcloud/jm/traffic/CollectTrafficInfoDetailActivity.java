/*
 * Loads one traffic collection point from the server by id, shows its fields read-only, and lets
 * the user start a rectification for it or open its coordinates on a map picker. start() puts the
 * id in the intent; onCreate reads it, builds the views and the geocoder, then sends the detail
 * request (code 332). afterCrazyWork parses the "data" object with Gson into trafficBean and
 * bindBean writes it into the rows, showing the hidden-danger block only for type 5. trafficBean
 * stays null until that request succeeds, so the click handlers that read it check for null first.
 * Attachments come through the CollectInnerView callbacks layoutAdapter and innerClick, which
 * download and open files on tap.
 */
package com.veldafen.guardcloud.jm.traffic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectTrafficBean;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.RentalFiles;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通信息通集详细信息
 */
public class CollectTrafficInfoDetailActivity extends BaseActivity implements CollectInnerView.CollectListener<Object>, CollectInputItem.AttachClickListener {
    /**
     * Read from the "collect_id" extra, defaulting to 0 when absent; it is sent as the "id"
     * parameter of both requests and passed on to the hidden-danger rectification screen.
     */
    private int collectId;
    /**
     * 集合点名称，类型，描述，坐标，状态，图片附件
     */
    private CollectInputItem nameItem, typeItem, describeItem, addressItem;
    /**
     * Rectify button; bindBean hides it when status is 1 and shows it for every other status
     * value.
     */
    private TextView changeText;
    private CollectInnerView mediaGrid;
    private LinearLayout hiddenDangerLayout;

    /**
     * 隐患点信息
     */
    private CollectInputItem xqItem, wayContactsItem, wayTelephoneItem, wayOrgItem, searchUnitItem, searchTimeItem,
            hiddenTypeItem, levelItem, townshipItem, wayTypeItem, administrativeItem, wayNumItem, technologyLevelItem,
            laneItem, speedItem, startPileItem, endPileItem, mileageItem, radiusItem, longitudinalSlopeItem, roadWidthItem,
            roadHeightItem, safeMsgItem, accidentMsgItem;
    /**
     * Used only to fill in a missing address from the bean's lat/lng; results arrive
     * asynchronously through the listener set in initGeoCoder.
     */
    private GeoCoder geoCoder;
    /**
     * Null until the detail response (code 332) parses successfully; replaced on each successful
     * parse.
     */
    private CollectTrafficBean trafficBean;


    /**
     * Entry point for other screens: the id goes into the same "collect_id" extra that
     * readIntentExtras reads back.
     */
    public static void start(Context context, int collectId) {
        Intent intent = new Intent(context, CollectTrafficInfoDetailActivity.class);
        intent.putExtra("collect_id", collectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffci_info_detail);
        // Order matters: the id must be read before requestDetail builds its URL, the views must
        // exist before bindBean writes to them, and the geocoder must exist before bindBean may
        // call reverseGeocodeLocation.
        readIntentExtras();
        initView();
        initGeoCoder();
        requestDetail(true);
    }

    private void readIntentExtras() {
        collectId = getIntent().getIntExtra("collect_id", 0);
    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText("交通采集点详情");

        nameItem = (CollectInputItem) findViewById(R.id.collect_name);
        typeItem = (CollectInputItem) findViewById(R.id.collect_type);
        describeItem = (CollectInputItem) findViewById(R.id.collect_describe);
        addressItem = (CollectInputItem) findViewById(R.id.collect_address);
        changeText = (TextView) findViewById(R.id.tv_change);
        // Tapping the address row's attached text reaches onAttachTextClick, and the change text
        // reaches this activity's onClick.
        addressItem.setOnAttachViewClickListener(this);
        changeText.setOnClickListener(this);
        mediaGrid = (CollectInnerView) findViewById(R.id.media_grid);
        mediaGrid.setListener(this);
        // The grid only shows existing attachments here, so its add button is hidden.
        mediaGrid.setAddVisible(false);
        mediaGrid.setHeadText("图片附件");
        mediaGrid.setGridShow(true);

        hiddenDangerLayout = (LinearLayout) findViewById(R.id.layout_hidden_danger);
        xqItem = (CollectInputItem) findViewById(R.id.collect_xq);
        wayContactsItem = (CollectInputItem) findViewById(R.id.collect_way_contacts);
        wayTelephoneItem = (CollectInputItem) findViewById(R.id.collect_way_telephone);
        wayOrgItem = (CollectInputItem) findViewById(R.id.collect_way_org);
        searchUnitItem = (CollectInputItem) findViewById(R.id.collect_search_unit);
        searchTimeItem = (CollectInputItem) findViewById(R.id.collect_search_time);
        hiddenTypeItem = (CollectInputItem) findViewById(R.id.collect_hidden_type);
        levelItem = (CollectInputItem) findViewById(R.id.collect_level);
        townshipItem = (CollectInputItem) findViewById(R.id.collect_township);
        wayTypeItem = (CollectInputItem) findViewById(R.id.collect_way_type);
        administrativeItem = (CollectInputItem) findViewById(R.id.collect_administrative);
        wayNumItem = (CollectInputItem) findViewById(R.id.collect_way_num);
        technologyLevelItem = (CollectInputItem) findViewById(R.id.collect_technology_level);
        laneItem = (CollectInputItem) findViewById(R.id.collect_lane);
        speedItem = (CollectInputItem) findViewById(R.id.collect_speed);
        startPileItem = (CollectInputItem) findViewById(R.id.collect_start_pile);
        endPileItem = (CollectInputItem) findViewById(R.id.collect_end_pile);
        mileageItem = (CollectInputItem) findViewById(R.id.collect_mileage);
        radiusItem = (CollectInputItem) findViewById(R.id.collect_radius);
        longitudinalSlopeItem = (CollectInputItem) findViewById(R.id.collect_longitudinal_slope);
        roadWidthItem = (CollectInputItem) findViewById(R.id.collect_road_width);
        roadHeightItem = (CollectInputItem) findViewById(R.id.collect_road_height);
        safeMsgItem = (CollectInputItem) findViewById(R.id.collect_safe_msg);
        accidentMsgItem = (CollectInputItem) findViewById(R.id.collect_accident_msg);

    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The reverse geocode answer can arrive after the screen has started closing; it
                // is dropped then.
                if (isFinishing()) {
                    return;
                }
                if (reverseGeoCodeResult != null) {
                    // Only the bean is updated, not any row, because the address row shows the
                    // coordinate; the stored address is what onAttachTextClick later hands to the
                    // map picker. A null result leaves the address empty.
                    trafficBean.setAddress(reverseGeoCodeResult.getAddress());
                }
            }
        });
    }

    // 反编码
    private void reverseGeocodeLocation() {
        // Double.parseDouble throws NullPointerException on null and NumberFormatException on
        // non-numeric text; the raw values are used here, without the CoordinateConverter step
        // that onAttachTextClick applies.
        double lat = Double.parseDouble(trafficBean.getLat());
        double lon = Double.parseDouble(trafficBean.getLng());
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_change:
                // Before the detail has loaded there is no type to decide on, so the tap does
                // nothing.
                if (trafficBean != null) {
                    // Types other than 5 are rectified in place with a direct request; type 5
                    // hands off to a separate screen.
                    if (trafficBean.getType() != 5) {
                        submitRectify();
                    } else {
                        // 类型是 隐患点， 跳转至 隐患点 整改
                        finish();
                        HiddenDangerRectificationActivity.start(this, collectId);
                    }
                }
                break;
        }
    }

    private void requestDetail(boolean showDialog) {
        // Only onCreate calls this, always with true, so the progress indicator and the dialog
        // mode below are both on.
        if (showDialog) {
            startProgress();
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestCallback((RequestManager.RequestCallback) this);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The detail endpoint takes the collection id as its only query parameter.
        params.add(new BasicNameValuePair("id", String.valueOf(collectId)));
        String url = requestManager.buildUrl(ApiConfig.COLLECT_TRAFFIC_DETAIL, params);
        // Request code 332 is how afterCrazyWork recognises the detail response; it must stay in
        // step with the check there.
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
                .setRetryable(true).setRequestCode(332).setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).addTask(task);
    }

    //提交整改
    private void submitRectify() {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestCallback((RequestManager.RequestCallback) this);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(collectId)));
        String url = requestManager.buildUrl(ApiConfig.COLLECT_TRAFFIC_RECTIFY, params);
        // Uses code 333 so the response is routed to the rectify branch of afterCrazyWork; unlike
        // the detail request, it always shows the dialog.
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
                .setRetryable(true).setRequestCode(333).setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String json, int syncId, String url, int requestCode, boolean isJsonOk) {
        // The base class handles the response first; returning early below still leaves that
        // handling in place.
        super.afterCrazyWork(json, syncId, url, requestCode, isJsonOk);
        // A response arriving after the screen started closing would write into views that are
        // going away, so it is ignored.
        if (isFinishing())
            return;
        if (requestCode == 332) {
            if (!isJsonOk) {
                // The server's own error text wins; the generic string is used only when
                // parseErrorMessage returns nothing.
                String error = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(error) ? getString(R.string.acquire_fail) : error);
                return;
            } else {
                if (!CommonUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, which lands in the catch and only logs; a false value also ends
                        // here with no toast and no bind.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // getString also throws when "data" is absent; the value is the JSON
                            // text of the bean, which Gson then maps onto CollectTrafficBean.
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            trafficBean = gson.fromJson(data, CollectTrafficBean.class);
                            // bindBean returns without touching the views if Gson yields null, for
                            // example when "data" is the JSON literal null.
                            bindBean(trafficBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == 333) {
            if (!isJsonOk) {
                String error = ApiConfig.getInstance(this).parseErrorMessage(json);
                // Same error-text rule as the detail branch, with a rectify-specific fallback
                // message.
                showToast(CommonUtils.isEmpty(error) ? "整改失败" : error);
            } else {
                if (!CommonUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean success = jsonObject.getBoolean("success");
                        // Only a true "success" shows the success toast and closes the screen;
                        // false leaves the screen open with no message.
                        if (success) {
                            showToast("整改成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the detail branch, a malformed rectify response is reported to
                        // the user here.
                        showToast("整改失败");
                    }
                }

            }
        }
    }

    // 绑定数据
    private void bindBean(CollectTrafficBean bean) {
        if (bean == null) {
            return;
        }

        // The geocode request is only sent when the server returned no address, and its answer
        // arrives later, after the rows below are already filled.
        if (TextUtils.isEmpty(bean.getAddress())) {
            reverseGeocodeLocation();
        }

        // 采集点名称
        nameItem.setValueText(bean.getName());
        // 采集点描述
        describeItem.setValueText(bean.getDescribe());
        // 坐标
        addressItem.setValueText(bean.getCoordinate());
        // 采集点类型
        String type = "";
        // Type codes 0 to 5 map to fixed labels; any other code leaves the type row empty. Type 5
        // is also what switches on the hidden-danger block further down and picks the other branch
        // in onClick.
        switch (bean.getType()) {
            case 0:
                type = "重点企业";
                break;
            case 1:
                type = "学校";
                break;
            case 2:
                type = "社区";
                break;
            case 3:
                type = "餐饮";
                break;
            case 4:
                type = "娱乐场所";
                break;
            case 5:
                type = "隐患点";
                break;
        }
        typeItem.setValueText(type);
        // 采集点状态
        String status = "";
        int statusCode = bean.getStatus();
        // Only status 1 counts as rectified; 0 and every unknown value show the unrectified label
        // and keep the rectify button visible.
        switch (statusCode) {
            case 0:
                status = "未整改";
                changeText.setVisibility(View.VISIBLE);
                break;
            case 1:
                status = "已整改";
                changeText.setVisibility(View.GONE);
                break;
            default:
                status = "未整改";
                changeText.setVisibility(View.VISIBLE);
                break;
        }
        // The status is shown as the attached text of the name row, not in a row of its own.
        nameItem.setAttachText(status);
        // 采集点 图片附件
        mediaGrid.clearItems();
        mediaGrid.setCollectTag(1);
        // A null or empty file list hides the whole attachment grid instead of showing an empty
        // one.
        if (bean.getFileModels() == null || bean.getFileModels().isEmpty()) {
            mediaGrid.setVisibility(View.GONE);
        } else {
            mediaGrid.setVisibility(View.VISIBLE);
            try {
                mediaGrid.addItemsFirst(bean.getFileModels());
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        if (bean.getType() == 5) {
            // 隐患点，显示隐患点信息
            hiddenDangerLayout.setVisibility(View.VISIBLE);

            xqItem.setValueText(bean.getXq());
            wayContactsItem.setValueText(bean.getWayContacts());
            wayTelephoneItem.setValueText(bean.getWayTelephone());
            wayOrgItem.setValueText(bean.getWayOrg());
            searchUnitItem.setValueText(bean.getSearchUnit());
            // A search time of 0 shows as blank rather than as the formatted epoch start.
            String searchTime = formatTime(bean.getSearchTime());
            searchTimeItem.setValueText(searchTime);
            String hiddenType = "";
            // Hidden-danger types 1 to 3 map to labels; 0 or any other value shows an empty row.
            // The level switch below follows the same rule.
            switch (bean.getHiddenType()) {
                case 1:
                    hiddenType = "事故多发路段";
                    break;
                case 2:
                    hiddenType = "低标路段";
                    break;
                case 3:
                    hiddenType = "危险路段";
                    break;
            }
            hiddenTypeItem.setValueText(hiddenType);
            String level = "";
            switch (bean.getLevel()) {
                case 1:
                    level = "省级";
                    break;
                case 2:
                    level = "市级";
                    break;
                case 3:
                    level = "区级";
                    break;
            }
            levelItem.setValueText(level);
            townshipItem.setValueText(bean.getTownship());
            wayTypeItem.setValueText(bean.getWayType());
            administrativeItem.setValueText(bean.getAdministrative());
            wayNumItem.setValueText(bean.getWayNum());
            technologyLevelItem.setValueText(bean.getTechnologyLevel());
            laneItem.setValueText(bean.getLane());
            // Through formatFloat a stored 0 shows as blank, so a real zero speed cannot be told
            // apart from an unset one; the same holds for mileage, radius, slope, width and height
            // below.
            String speed = formatFloat(bean.getSpeed());
            speedItem.setValueText(speed);
            startPileItem.setValueText(bean.getStart());
            endPileItem.setValueText(bean.getEnd());
            String mileage = formatFloat(bean.getMileage());
            mileageItem.setValueText(mileage);
            String radius = formatFloat(bean.getRadius());
            radiusItem.setValueText(radius);
            String longitudinalSlope = formatFloat(bean.getLongitudinalSlope());
            longitudinalSlopeItem.setValueText(longitudinalSlope);
            String roadbaseWidth = formatFloat(bean.getRoadbaseWidth());
            roadWidthItem.setValueText(roadbaseWidth);
            String roadHigh = formatFloat(bean.getRoadHigh());
            roadHeightItem.setValueText(roadHigh);
            safeMsgItem.setValueText(bean.getSafeMsg());
            accidentMsgItem.setValueText(bean.getAccidentMsg());
        } else {
            // Hiding the block is needed on every non-type-5 bind, since an earlier bind may have
            // made it visible.
            hiddenDangerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Zero is treated as "not set" and gives an empty string; any other value is formatted as
     * year-month-day hour:minute by CommonUtils.formatDate.
     */
    private String formatTime(long time) {
        if (time != 0) {
            return CommonUtils.formatDate(time, "yyyy-MM-dd HH:mm");
        }
        return "";
    }

    /**
     * String.valueOf gives Java's float text, e.g. 12.5f becomes "12.5" and 60f becomes "60.0";
     * exactly 0 becomes "", while NaN is not equal to 0 and prints as "NaN".
     */
    private String formatFloat(float mfloat) {
        if (mfloat != 0) {
            return String.valueOf(mfloat);
        }
        return "";
    }

    @Override
    public void layoutAdapter(int position, ViewHolder holder, final Object item) {
        if (holder == null || item == null) {
            return;
        }

        if (position == 0) {
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on local-file cells are forwarded to innerClick with the cell's id so
                    // that one method decides what to open.
                    innerClick(position, v.getId(), item);
                }
            });

            ImageView thumbImageView = (ImageView) holder.getView(R.id.thumb);
            ImageView delImageView = (ImageView) holder.getView(R.id.delete);
            ImageView playImageView = (ImageView) holder.getView(R.id.thumb_play);
            // Local files are neither deletable nor marked with a play icon in this read-only
            // screen.
            playImageView.setVisibility(View.GONE);
            delImageView.setVisibility(View.GONE);

            // The cast throws ClassCastException if a position-0 item is not a String.
            String videoPath = (String) item;
            if (!CommonUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                if (file.exists()) {
                    String fileName = file.getName();
                    // File types 1 and 0 use the file itself as the thumbnail, type 2 gets the
                    // audio drawable, and other names or a missing file leave the thumbnail as it
                    // was.
                    if (CommonUtils.isFileOfType(fileName, 1)
                            || CommonUtils.isFileOfType(fileName, 0)) {
                        ImageLoader.with(this).load(Uri.fromFile(file)).into(thumbImageView);
                    } else if (CommonUtils.isFileOfType(fileName, 2)) {
                        ImageLoader.with(this).load(Integer.valueOf(R.drawable.audio2)).into(thumbImageView);
                    }
                }
            }

        } else if (position == 1) {
            final RentalFiles item1 = (RentalFiles) item;
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            final ImageView thumbImageView = (ImageView) holder.getView(R.id.thumb);
            ImageView delImageView = (ImageView) holder.getView(R.id.delete);
            final ImageView playImageView = (ImageView) holder.getView(R.id.thumb_play);
            final TextView loadText = (TextView) holder.getView(R.id.tvload);

            // The video flag decides both the play overlay and the kind of thumbnail URL requested
            // below.
            boolean isVideo = CommonUtils.isContentType(item1.getFileContentType(), 1);
            playImageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            delImageView.setVisibility(View.GONE);

            //缩略图
            final String thumbPath = ApiConfig.getInstance(this).getThumbnailUrl(String.valueOf(item1.getFileId()), 0, 120, 120, isVideo, true);
            if (!CommonUtils.isEmpty(thumbPath)) {
                ImageLoader.with(this).load(thumbPath).into(thumbImageView);
            }

            // For any content type other than 0, 1, 5 and 6 a fixed icon is loaded over the
            // thumbnail requested above; types 0, 1, 5 and 6 instead reload the server thumbnail
            // with a placeholder shown while loading and on error.
            if (!CommonUtils.isContentType(item1.getFileContentType(), 0) &&
                    !CommonUtils.isContentType(item1.getFileContentType(), 1) &&
                    !CommonUtils.isContentType(item1.getFileContentType(), 5) &&
                    !CommonUtils.isContentType(item1.getFileContentType(), 6)) {//加密未加密视频和图片不需要设置默认图，直接加载缩略图，下载完直接设置
                if (CommonUtils.isContentType(item1.getFileContentType(), 2)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_audio)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 7)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_apk)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 8)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_word)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 9)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_excel)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 10)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_ppt)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 11)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_pdf)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 3)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_txt)).centerCrop().into(thumbImageView);
                } else if (CommonUtils.isContentType(item1.getFileContentType(), 12)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_xml)).centerCrop().into(thumbImageView);
                } else {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.file_type_other)).centerCrop().into(thumbImageView);
                }
            } else {
                if (!CommonUtils.isEmpty(thumbPath)) {
                    ImageLoader.with(this).placeholder(R.drawable.default_placeholder_picture).error(R.drawable.default_placeholder_picture).load(thumbPath).into(thumbImageView);
                }
            }
            thumbImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The progress text is visible from the tap until onComplete, so a second tap
                    // during a download is ignored.
                    if (loadText.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    FileDownloader fileDownloader = FileDownloader.getInstance(CollectTrafficInfoDetailActivity.this);
                    fileDownloader.setUseCache(true);
                    // The logic code is "file/" plus the content type, e.g. type 8 gives "file/8".
                    String logicCode = "file" + "/" + item1.getFileContentType();

                    // Shown at 0% before the download starts, which blocks repeat taps straight
                    // away.
                    loadText.setVisibility(View.VISIBLE);
                    loadText.setText("0%");
                    fileDownloader.download(String.valueOf(item1.getFileId()), item1.getFileName(), logicCode, 0, 0, thumbImageView, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
                            if (bitmap != null) {
                                // A null bitmap keeps the current thumbnail.
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            loadText.setVisibility(View.VISIBLE);
                            loadText.setText(progress + "%");

                            // The play icon is hidden while progress is shown and turned back on
                            // in onComplete for the types that play.
                            playImageView.setVisibility(View.GONE);

                            if (CommonUtils.isContentType(item1.getFileContentType(), 0)) {
                                loadText.setTextColor(Color.WHITE);
                            } else if (CommonUtils.isContentType(item1.getFileContentType(), 1)) {
                                loadText.setTextColor(Color.WHITE);
                            } else if (CommonUtils.isContentType(item1.getFileContentType(), 2)) {
                                loadText.setTextColor(Color.WHITE);
                            }
                        }

                        @Override
                        public void onComplete(String filePath, ImageView imageView) {
                            // Hiding the progress text is what re-enables taps on this cell.
                            loadText.setVisibility(View.GONE);
                            // Types 0 and 5 open in the image viewer, 1 and 6 in the video player,
                            // 2 in the audio player, and anything else is opened by content type
                            // through openFile.
                            if (CommonUtils.isContentType(item1.getFileContentType(), 0) || CommonUtils.isContentType(item1.getFileContentType(), 5)) {
                                playImageView.setVisibility(View.GONE);
                                CommonUtils.viewImage(CollectTrafficInfoDetailActivity.this, filePath);
                            } else if (CommonUtils.isContentType(item1.getFileContentType(), 1) || CommonUtils.isContentType(item1.getFileContentType(), 6)) {
                                playImageView.setVisibility(View.VISIBLE);
                                CommonUtils.playVideo(CollectTrafficInfoDetailActivity.this, filePath);
                            } else if (CommonUtils.isContentType(item1.getFileContentType(), 2)) {
                                playImageView.setVisibility(View.VISIBLE);
                                CommonUtils.playAudio(CollectTrafficInfoDetailActivity.this, filePath);
                            } else {
                                playImageView.setVisibility(View.GONE);
                                CommonUtils.openFile(CollectTrafficInfoDetailActivity.this, filePath, item1.getFileContentType());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void innerClick(int position, int viewid, Object item) {
        // Only clicks on the whole cell of a local-file item are handled; a path that no longer
        // exists on disk gets a toast instead of an open attempt.
        if (position == 0 && viewid == R.id.item) {
            if (item == null) {
                return;
            }
            String localPath = (String) item;
            File file = new File(localPath);
            if (!file.exists()) {
                showToast(R.string.file_unexit);
                return;
            }
            String fileName = file.getName();
            // Checks run video, then image, then audio; a name matching none of the three does
            // nothing.
            if (CommonUtils.isFileOfType(fileName, 1)) {
                CommonUtils.playVideo(this, localPath);
            } else if (CommonUtils.isFileOfType(fileName, 0)) {
                CommonUtils.viewImage(this, localPath);
            } else if (CommonUtils.isFileOfType(fileName, 2)) {
                CommonUtils.playAudio(this, localPath);
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {

    }

    @Override
    public void onAttachTextClick(int viewId) {
        if (viewId == R.id.collect_address) {
            // 详情尚未加载成功时没有坐标可显示
            if (trafficBean == null) {
                return;
            }
            LocationList locationList = new LocationList();
            String address = trafficBean.getAddress();
            // The bean's coordinates are converted with CoordinateConverter before being handed
            // to the map picker. Parsing throws if lat or lng is not numeric.
            double lat = Double.parseDouble(trafficBean.getLat());
            double lon = Double.parseDouble(trafficBean.getLng());
            // The converted point, not the raw bean values, goes into the LocationList.
            LatLng latLng = CoordinateConverter.convert(new LatLng(lat, lon));
            locationList.setLat(latLng.latitude);
            locationList.setLon(latLng.longitude);
            // The address may still be empty if the reverse geocode has not answered yet or
            // returned nothing.
            locationList.setAddress(address);
            MapPickerLauncher mapPickerLauncher = new MapPickerLauncher(
                    this,
                    "general-public",
                    "traffic_info_collection",
                    "",
                    false);
            mapPickerLauncher.setLocation(locationList);
            mapPickerLauncher.launch(2105);
        }
    }

    @Override
    public void onAttachImgClick(int viewId) {

    }
}
