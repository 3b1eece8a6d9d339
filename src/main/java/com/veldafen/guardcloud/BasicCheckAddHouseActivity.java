/*
 * Adds a house record under a standard address, or shows an existing collected house record with
 * its rows read-only. initView reads the intent extras, builds the form rows from a config file,
 * and then binds data. In view mode it fills the rows from the record and fetches fresh detail
 * (request 316). In add mode it starts location tracking, keeps gpsLocation updated, and
 * submitHouse validates, builds parameters, converts the coordinate and posts request 314.
 * afterCrazyWork routes both responses by request code. createFormItems must run before
 * bindHouseData and updateOwnerFieldVisibility, because both use the row fields it assigns.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectionHousePersonal;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.form.FormItemClickListener;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FormConfigLoader;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [房屋添加与展示]
 */
public class BasicCheckAddHouseActivity extends BaseActivity implements LocationListenerManager.LocationChangeListener, FormItemClickListener {

    /**
     * Container that receives every row built by createFormItems.
     */
    private LinearLayout layoutForm;

    /**
     * Each row field is assigned in createFormItems by matching its config key; a key absent from
     * the config leaves its field null.
     */
    private FormItemView itemStandardAddress;
    private FormItemView itemAddress;
    private FormItemView itemHouseType;
    private FormItemView itemUseType;
    private FormItemView itemRoomNum;
    private FormItemView itemSquare;
    private FormItemView itemOwnType;
    private FormItemView itemOwnName;
    private FormItemView itemTelephone;
    private FormItemView itemCard;
    private FormItemView itemUnit;
    private FormItemView itemUnitName;
    private FormItemView itemUnitTel;

    /**
     * 0 means nothing chosen yet; a dialog pick stores position + 1, so the third option gives 3.
     * submitHouse rejects 0 for both fields.
     */
    private int houseType;
    private int useType;
    private int ownType = OWN_TYPE_PERSONAL;// 1.个人所有，2.单位所有,默认为个人所有

    /**
     * Supplies the standard address text shown in add mode and the standardId sent on submit.
     */
    private StandardAddressBean standardAddress;
    /**
     * Non-null selects view mode (read-only rows, right text opens the people list, detail is
     * fetched); null selects add mode.
     */
    private CollectionHousePersonal housePersonal;// 采集的房屋人员信息

    /**
     * Created only in add mode, where it prevents a second submit while one is in flight.
     */
    private SubmitGuard submitController;
    /**
     * Stored as "longitude,latitude", e.g. "116.4,39.9". It is written by loadCurrentLocation and
     * onLocationDataChange and split again in submitHouse.
     */
    private String gpsLocation;// 当前最新的位置

    /**
     * Match the owner dialog: option 0 gives 1 (personal), option 1 gives 2 (unit).
     */
    public static final int OWN_TYPE_PERSONAL = 1;
    public static final int OWN_TYPE_UNIT = 2;

    /**
     * Opens the screen in add mode; only the standard address extra is set.
     */
    public static void startWithStandardAddress(Context context, StandardAddressBean standardAddress) {
        Intent intent = new Intent(context, BasicCheckAddHouseActivity.class);
        intent.putExtra("standard_address_bean", standardAddress);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in view mode for an already collected record.
     */
    public static void startWithHousePersonal(Context context, CollectionHousePersonal housePersonal) {
        Intent intent = new Intent(context, BasicCheckAddHouseActivity.class);
        intent.putExtra("house_personal", housePersonal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_people);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Only one of the two extras is expected; the other reads as null, and housePersonal
        // decides the mode.
        standardAddress = getIntent().getParcelableExtra("standard_address_bean");
        housePersonal = (CollectionHousePersonal) getIntent().getParcelableExtra("house_personal");

        layoutForm = (LinearLayout) findViewById(R.id.layout_people);

        // Rows must exist before binding, because the bind and visibility steps dereference the
        // row fields.
        createFormItems();
        bindHouseData(housePersonal);
        // Runs after binding so that an ownType loaded from the record decides which owner group
        // shows.
        updateOwnerFieldVisibility();
        // Does nothing in add mode; in view mode the fetched detail later rebinds over the values
        // from the extra.
        loadPersonalDetail(housePersonal);
    }

    /**
     * In view mode this fills the rows from dataModel and shows "人员信息" as the right action. In add
     * mode it shows the standard address, starts location and creates the submit guard. It is
     * called again with server data from the 316 response.
     */
    private void bindHouseData(CollectionHousePersonal dataModel) {
        if (dataModel != null) {
            tvMiddleTitle.setText(getString(R.string.house_detail_title));
            tvRightText.setText("人员信息");
            tvRightText.setVisibility(View.VISIBLE);
            itemStandardAddress.setText(dataModel.getStandardAddress());
            // Chooses which owner group below gets filled.
            ownType = dataModel.getOwnType();

            itemAddress.setText(dataModel.getAddress());
            itemHouseType.setText(dataModel.getHouseTypeV());
            itemUseType.setText(dataModel.getUseTypeV());
            // Room count and area rows are hidden unless positive, so a stored 0 hides the row
            // instead of showing "0".
            if (dataModel.getRoomNum() > 0) {
                itemRoomNum.setVisibility(View.VISIBLE);
                itemRoomNum.setText(dataModel.getRoomNum() + "");
            } else {
                itemRoomNum.setVisibility(View.GONE);
            }
            if (dataModel.getSquare() > 0) {
                itemSquare.setVisibility(View.VISIBLE);
                itemSquare.setText(dataModel.getSquare() + "");
            } else {
                itemSquare.setVisibility(View.GONE);
            }
            itemOwnType.setText(dataModel.getOwnTypeV());

            if (ownType == OWN_TYPE_PERSONAL) {
                itemOwnName.setText(dataModel.getOwnName());
                itemCard.setText(dataModel.getCard());
                itemTelephone.setText(dataModel.getTelephone());
            } else {
                itemUnit.setText(dataModel.getUnit());
                itemUnitName.setText(dataModel.getOwnName());
                itemUnitTel.setText(dataModel.getTelephone());
            }

        } else {
            itemStandardAddress.setText(standardAddress.getStandardAddress());
            tvMiddleTitle.setText(getString(R.string.add_house));
            tvRightText.setText(R.string.commit_collect);
            tvRightText.setVisibility(View.VISIBLE);

            // The listener is registered before the service starts, so location updates reach
            // onLocationDataChange.
            LocationListenerManager.getInstance(this).addListener(this);
            startLocationService();

            // Seeds gpsLocation from the helper's current position, so a submit can pass the GPS
            // check before the first update arrives.
            loadCurrentLocation();

            submitController = new SubmitGuard(this);
        }
    }

    /**
     * Builds one FormItemView per config entry, passing its index, this screen as click listener
     * and read-only when a record is being shown. Entries whose key is not matched are still added
     * to the layout but are not kept in a field.
     */
    private void createFormItems() {
        List<FormItemInfo> infoList =
                FormConfigLoader.loadFormItems(this, "form_config/form_of_add_house");
        for (int i = 0; i < infoList.size(); i++) {
            FormItemInfo itemInfo = infoList.get(i);
            boolean readOnly = housePersonal != null;
            FormItemView itemView =
                    new FormItemView(BasicCheckAddHouseActivity.this, itemInfo, i, readOnly);
            itemView.setOnFormItemClickListener(this);
            layoutForm.addView(itemView);
            switch (itemInfo.getKey()) {
                case "standard_address":
                    itemStandardAddress = itemView;
                    break;
                case "house_address":
                    itemAddress = itemView;
                    break;
                case "house_type":
                    itemHouseType = itemView;
                    break;
                case "use_type":
                    itemUseType = itemView;
                    break;
                case "room_num":
                    itemRoomNum = itemView;
                    break;
                case "square":
                    itemSquare = itemView;
                    break;
                case "owner_type":
                    itemOwnType = itemView;
                    break;
                case "owner_name":
                    itemOwnName = itemView;
                    break;
                case "owner_telephone":
                    itemTelephone = itemView;
                    break;
                case "owner_card":
                    itemCard = itemView;
                    break;
                case "unit_name":
                    itemUnit = itemView;
                    break;
                case "unit_owner_name":
                    itemUnitName = itemView;
                    break;
                case "unit_owner_telephone":
                    itemUnitTel = itemView;
                    break;
            }
        }
    }


    /**
     * Unit ownership shows the unit name and contact rows; any other ownType value shows the
     * personal name, phone and ID card rows.
     */
    private void updateOwnerFieldVisibility() {
        if (this.ownType == OWN_TYPE_UNIT) {
            this.itemCard.setVisibility(View.GONE);
            this.itemOwnName.setVisibility(View.GONE);
            this.itemTelephone.setVisibility(View.GONE);

            this.itemUnit.setVisibility(View.VISIBLE);
            this.itemUnitName.setVisibility(View.VISIBLE);
            this.itemUnitTel.setVisibility(View.VISIBLE);
        } else {
            this.itemCard.setVisibility(View.VISIBLE);
            this.itemOwnName.setVisibility(View.VISIBLE);
            this.itemTelephone.setVisibility(View.VISIBLE);

            this.itemUnit.setVisibility(View.GONE);
            this.itemUnitName.setVisibility(View.GONE);
            this.itemUnitTel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // In add mode the right text submits the form; in view mode it opens the people list
            // for this record's id.
            case R.id.right_text:
                if (housePersonal == null) {
                    submitHouse();
                } else {
                    HousePeopleListActivity.startWithPersonalId(this, housePersonal.getId());
                }
                break;
        }


    }

    /**
     * The owner dialog cannot be dismissed by tapping outside it; a pick dismisses it, shows the
     * text and stores the matching type.
     */
    private void showOwnTypeDialog() {
        final String[] types = {"个人所有", "单位所有"};
        final ListDialog dialog = new ListDialog(this, types, null);
        dialog.setOutsideCancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                itemOwnType.setText(types[position]);
                // Position 0 gives 1 (personal) and 1 gives 2 (unit); visibility is recomputed at
                // once, so the right field group is shown for entry.
                ownType = position + 1;
                updateOwnerFieldVisibility();
            }
        });
    }


    private void showUseTypeDialog() {
        final String[] types = {"住宅", "工业（交通、仓储）", "商业（金融、信息）", "办公", "文化（娱乐、体育）", "教育（医疗、卫生、科研）", "其他"};
        final ListDialog dialog = new ListDialog(this, types, null);
        dialog.setOutsideCancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The stored code is the list position plus one, e.g. "办公" at position 3 gives
                // useType 4.
                itemUseType.setText(types[position]);
                useType = position + 1;
            }
        });
    }

    private void showHouseTypeDialog() {
        final String[] types = {"单元（公寓楼）", "筒子楼", "别墅", "平房", "自建楼", "四合院", "其他"};
        final ListDialog dialog = new ListDialog(this, types, null);
        dialog.setOutsideCancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                itemHouseType.setText(types[position]);
                // As with use type, the code sent on submit is position + 1, e.g. "别墅" gives 3.
                houseType = position + 1;
            }
        });
    }

    /**
     * Matches the clicked key against the tag string of each selectable row; keys of other rows
     * open nothing.
     */
    @Override
    public void onFormItemClick(String key) {
        if (key.equals(itemHouseType.getTag().toString())) {
            showHouseTypeDialog();
        } else if (key.equals(itemUseType.getTag().toString())) {
            showUseTypeDialog();
        } else if (key.equals(itemOwnType.getTag().toString())) {
            showOwnTypeDialog();
        }
    }

    private void loadCurrentLocation() {
        //gps
        double lat = LocationHelper.getInstance(BasicCheckAddHouseActivity.this).getLatitude();
        gpsLocation = LocationHelper.getInstance(BasicCheckAddHouseActivity.this).getLongitude() +
                "," + lat;
    }

    /**
     * 启动对应的Service（GuardService）
     */
    private void startLocationService() {
        // Start and stop both go through startService on the same service, told apart only by the
        // intent action.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        double lat = location.getLatitude();
        // Each update overwrites the previous position; only the latest one is submitted.
        gpsLocation = location.getLongitude() + "," + lat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location was started only in add mode, so only then is it stopped and the listener
        // manager released.
        if (housePersonal == null) {
            stopLocationService();
            LocationListenerManager.getInstance(this).release();
        }
    }

    /**
     * Fetches the record's detail by its id as a high-priority request with a loading text. Code
     * 316 lets afterCrazyWork route the response back to bindHouseData.
     */
    private void loadPersonalDetail(CollectionHousePersonal housePersonal) {
        if (housePersonal != null) {
            RequestManager requestManager = RequestManager.getInstance(this);
            requestManager.registerCallback(this);
            List<NameValuePair> kvs = new ArrayList<>();
            kvs.add(new BasicNameValuePair("personal_id", String.valueOf(housePersonal.getId())));
            String url = requestManager.buildUrl(ApiConfig.URL_HOUSE_PERSONAL_DETAIL, kvs);
            RequestTask requestTask = new RequestBuilder.Builder(this)
                    .setUrl(url)
                    .setLoadingText(getString(R.string.acquire_ongoing))
                    .setRequestCode(316)
                    .setRequestManager(requestManager).setPriority(RequestTask.Priority.HIGH).build();
            RequestManager.getInstance(this).execute(requestTask);
        }
    }


    /**
     * The checks run in order, and the first failure shows its toast and returns without sending.
     * The order is: GPS present, house type, use type, then the owner fields that match ownType.
     */
    private void submitHouse() {
        if (TextUtils.isEmpty(gpsLocation)) {
            showToast("尚未获得当前GPS信息，无法提交");
            return;
        }
        String address = itemAddress.getText();
        String roomNum = itemRoomNum.getText();
        String square = itemSquare.getText();
        String ownName = itemOwnName.getText();
        String telephone = itemTelephone.getText();
        String card = itemCard.getText();

        String unit = itemUnit.getText();
        String unitName = itemUnitName.getText();
        String unitTel = itemUnitTel.getText();

        if (houseType == 0) {
            showToast("请选择房屋类别");
            return;
        }
        if (useType == 0) {
            showToast("请选择房屋用途");
            return;
        }

        // Personal ownership needs a name, a phone that passes isPhoneNumber and an ID card that
        // passes isIdCardNumber. Unit ownership needs the unit name, a contact name and a valid
        // contact phone.
        if (ownType == OWN_TYPE_PERSONAL) {
            if (TextUtils.isEmpty(ownName)) {
                showToast("请输入房屋所有人姓名");
                return;
            }
            if (TextUtils.isEmpty(telephone)) {
                showToast("请输入房屋所有人联系方式");
                return;
            }
            if (!CommonUtils.isPhoneNumber(telephone)) {
                showToast("请输入正确的房屋所有人联系方式");
                return;
            }
            if (TextUtils.isEmpty(card)) {
                showToast("请输入房屋所有人身份证号");
                return;
            }
            if (!CommonUtils.isIdCardNumber(card)) {
                showToast("请输入正确的房屋所有人身份证号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(unit)) {
                showToast("请输入产权归属单位名称");
                return;
            }
            if (TextUtils.isEmpty(unitName)) {
                showToast("请输入产权归属单位联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(unitTel)) {
                showToast("请输入产权归属单位联系人联系方式");
                return;
            }
            if (!CommonUtils.isPhoneNumber(unitTel)) {
                showToast("请输入正确的产权归属单位联系人联系方式");
                return;
            }
        }

        // Room count and area are optional and sent only when filled. Both owner kinds share the
        // ownName and telephone keys, and the server tells them apart by ownType.
        HashMap<String, Object> params = new HashMap<>(12);
        params.put("standardId", standardAddress.getId());
        params.put("address", address);
        params.put("houseType", houseType);
        params.put("useType", useType);
        if (!TextUtils.isEmpty(roomNum)) {
            params.put("roomNum", roomNum);
        }
        if (!TextUtils.isEmpty(square)) {
            params.put("square", square);
        }
        params.put("ownType", ownType);
        if (ownType == OWN_TYPE_PERSONAL) {
            params.put("ownName", ownName);
            params.put("telephone", telephone);
            params.put("card", card);
        } else {
            params.put("unit", unit);
            params.put("ownName", unitName);
            params.put("telephone", unitTel);
        }

        // Index 0 is longitude and index 1 latitude. convertCoordinate takes latitude first, and
        // the result is joined back as "longitude,latitude".
        ArrayList<String> locString = CommonUtils.splitToList(gpsLocation, ",");
        LatLng coord = CoordinateConverter.convertCoordinate(Double.parseDouble(locString.get(1)),
                Double.parseDouble(locString.get(0)));
        params.put("gps", coord.longitude + "," + coord.latitude);
        // 采集时间：当前时间加上保存的时间偏差
        params.put("collTime", System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());

        // The guard is checked only after validation, so invalid input still shows its own message
        // during a pending submit. The 314 response releases it.
        if (submitController.checkSubmitting()) {
            showToast("正在提交");
            return;
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.registerCallback(this);
        // The parameters go into the URL, and the request is sent as a form POST with a blocking
        // dialog.
        String url = requestManager.buildUrl(ApiConfig.URL_ADD_HOUSE, params);
        requestManager.execute(
                new RequestBuilder.Builder(this)
                        .setUrl(url)
                        .setLoadingText(getString(R.string.submiting_module))
                        .setRequestCode(314).setRequestManager(requestManager)
                        .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                        .setPriority(RequestTask.Priority.HIGH)
                        .setDialogMode(RequestTask.DialogMode.DIALOG)
                        .build()
        );

    }

    @Override
    public void afterCrazyWork(String result, int webCode, String data, int id, boolean success) {
        super.afterCrazyWork(result, webCode, data, id, success);
        if (isFinishing()) {
            return;
        }
        switch (id) {
            case 314:
                // Released before the result is read, so the user can retry after any outcome.
                submitController.finishSubmit();
                if (success) {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // Success needs an HTTP success, a non-empty body and a true "success"
                            // field. Only then does the screen close. A body that fails to parse
                            // only logs the exception and shows no toast.
                            if (jsonObject.getBoolean("success")) {
                                showToast(getString(R.string.commit_success));
                                finish();
                            } else {
                                showToast(getString(R.string.commit_upload_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(getString(R.string.commit_upload_fail));
                    }
                } else {
                    // When the request did not succeed, the server's error message is shown if one
                    // can be extracted; otherwise a generic failure text is used.
                    String errorString = ApiConfig.getInstance(this).getErrorMessage(result);
                    if (CommonUtils.isEmpty(errorString)) {
                        showToast(getString(R.string.commit_upload_fail));
                    } else {
                        showToast(errorString);
                    }
                }
                break;
            case 316:
                if (success) {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // The "data" field is parsed with Gson into a record and rebound,
                                // replacing what came from the intent extra.
                                String houseData = jsonObject.getString("data");
                                Gson gson = new Gson();
                                CollectionHousePersonal dataModel = gson.fromJson(houseData, CollectionHousePersonal.class);
                                bindHouseData(dataModel);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a failed fetch the server's message is preferred; a successful response
                    // whose "success" is false shows nothing.
                    String errorString = ApiConfig.getInstance(this).getErrorMessage(result);
                    if (CommonUtils.isEmpty(errorString)) {
                        showToast(getString(R.string.acquire_fail));
                    } else {
                        showToast(errorString);
                    }
                }
                break;
        }

    }

    /**
     * Long-press, icon and text-change events from the rows are received but take no action on
     * this screen.
     */
    @Override
    public void onFormItemLongClick(String data) {

    }

    @Override
    public void onFormItemIconClick(String data) {

    }

    @Override
    public void onFormItemTextChange(String data) {

    }
}
