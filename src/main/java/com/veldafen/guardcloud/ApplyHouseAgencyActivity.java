/*
 * Lets the user apply to register a housing agency store, or view an application already made. A
 * stored flag read through LocationHelper decides the mode. When the flag is set, the screen
 * fetches the saved details (request 292) and shows them read-only. Otherwise town, agency and
 * store address are filled only through a picker and searches, the store name is typed, and
 * submitting validates every field and sends them as request 293. A confirmed success shows a
 * non-cancelable dialog whose button sets the flag and closes the screen, so later visits open in
 * view mode.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyHouseAgencyActivity extends BaseActivity {
    /**
     * Request codes for the store-address search and agency search screens, matched in
     * onActivityResult.
     */
    private static final int REQUEST_STORE_ADDRESS = 1001;
    private static final int REQUEST_AGENCY = 1002;

    private CollectInputItem belongTownView;
    private CollectInputItem agencyNameView;
    private CollectInputItem storeNameView;
    private CollectInputItem storeAddressView;
    private Button enterButton;

    /**
     * Code of the picked town, its one-based index in the town array; passed to the agency search.
     */
    private String townCode;
    /**
     * Address code from the store search result; submission is refused while it is empty.
     */
    private String storeAddrCode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_house_agency);
        initView();
    }

    @Override protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.apply_house_agency);

        belongTownView = (CollectInputItem) findViewById(R.id.belong_town_layout);
        agencyNameView = (CollectInputItem) findViewById(R.id.agency_name_layout);
        storeNameView = (CollectInputItem) findViewById(R.id.store_name_layout);
        storeAddressView = (CollectInputItem) findViewById(R.id.store_address_layout);
        enterButton = (Button) findViewById(R.id.enter_btn);
        enterButton.setOnClickListener(this);

        // These three fields are not typed into; their values come from the town picker or from
        // search results.
        belongTownView.setValueEnable(false);
        agencyNameView.setValueEnable(false);
        storeAddressView.setValueEnable(false);
        // If already applied, submit is hidden, the store name is locked too and the saved values
        // are loaded; otherwise the picker fields get icons and click handlers.
        if (LocationHelper.getInstance(this).hasAppliedHouseAgency()) {
            enterButton.setVisibility(View.GONE);
            storeNameView.setValueEnable(false);
            fetchInfo(true);
        } else {
            belongTownView.setAttachImageBackgroundResource(R.drawable.more_icon);
            agencyNameView.setAttachImageBackgroundResource(R.drawable.search_icon);
            storeAddressView.setAttachImageBackgroundResource(R.drawable.search_icon);
            belongTownView.setOnClickListener(this);
            agencyNameView.setOnClickListener(this);
            storeAddressView.setOnClickListener(this);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.enter_btn) {
            submit();
        } else if (v.getId() == R.id.agency_name_layout) {
            // The agency search is scoped by the picked town code, which is null until a town is
            // chosen.
            SearchHouseAgencyActivity.startForResult(this, townCode, REQUEST_AGENCY);
        } else if (v.getId() == R.id.store_address_layout) {
            WorkUnitAddressSearchActivity.startSearch(this, REQUEST_STORE_ADDRESS);
        } else if (v.getId() == R.id.belong_town_layout) {
            showTownPicker(this);
        }
    }

    /**
     * Shows the town names from resources in a list dialog that is handed the layout with id
     * viewid.
     */
    private void showTownPicker(Context context) {
        final String towns[] = getResources().getStringArray(R.array.town_array);
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, towns, rootLayout);
        dialog.setTitleVisible(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                belongTownView.setValueText(towns[i]);
                // The town code is the one-based position: tapping the third name (i = 2) stores
                // "3".
                ApplyHouseAgencyActivity.this.townCode = String.valueOf(i + 1);
            }
        });
    }

    /**
     * Checks town, agency, store name and store address with its code in that order, stopping at
     * the first failure with a toast; then posts all values as request 293.
     */
    private void submit() {
        String townName = belongTownView.getValueText();
        if (CommonUtils.isEmpty(townName)) {
            showToast(R.string.please_choose_belong_town);
            return;
        }
        String agencyName = agencyNameView.getValueText();
        if (CommonUtils.isEmpty(agencyName)) {
            showToast(R.string.please_choose_house_agency_name);
            return;
        }
        String storeName = storeNameView.getValueText();
        if (CommonUtils.isEmpty(storeName)) {
            showToast(R.string.please_input_store_name);
            return;
        }
        // Names longer than 30 characters are rejected, while exactly 30 passes.
        if (storeName.length() > 30) {
            showToast(R.string.store_name_over_limit);
            return;
        }
        String storeAddress = storeAddressView.getValueText();
        // Typed text alone is not enough: the address code set by the search result must be
        // present too.
        if (CommonUtils.isEmpty(storeAddress) || CommonUtils.isEmpty(storeAddrCode)) {
            showToast(R.string.please_choose_store_address);
            return;
        }

        RequestManager manager = RequestManager.getInstance(this);
        manager.setResultCallback(this);
        Map<String, Object> params = new HashMap<>();
        // The town's display name, not its code, is sent under the addresses key.
        params.put("addresses", townName);
        params.put("agencyName", agencyName);
        params.put("storeName", storeName);
        params.put("storeAddr", storeAddress);
        params.put("storeAddrCode", storeAddrCode);
        String url = manager.buildUrl(ApiConfig.URL_APPLY_HOUSE_AGENCY, params);
        RequestTask task = new RequestBuilder.Builder(this)
            .setUrl(url)
            .setLoadingText(getString(R.string.submiting_module))
            .setRequestCode(293)
            .setManager(manager)
            .setPriority(RequestTask.Priority.HIGH)
            .setDialogMode(RequestTask.DialogMode.DIALOG)
            .build();
        RequestManager.getInstance(this).execute(task);
    }


    /**
     * Loads the saved application as request 292 with no parameters; the argument decides whether
     * a loading dialog is shown.
     */
    private void fetchInfo(boolean isShowProgress) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setResultCallback(this);
        String url = manager.buildUrl(ApiConfig.URL_HOUSE_AGENCY_INFO, (Map) null);
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(292)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isShowProgress ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).execute(task);
    }

    @Override public void afterCrazyWork(final String json, int what, String errMsg, int requestCode, boolean success) {
        super.afterCrazyWork(json, what, errMsg, requestCode, success);
        if (isFinishing()) {
            return;
        }
        if (requestCode == 292) {
            // Fields are filled only when the body parses, its success flag is true and the data
            // object carries that key; otherwise they stay as they were, and JSON errors are only
            // printed.
            if (success && !CommonUtils.isEmpty(json)) {
                try {
                    final JSONObject obj = new JSONObject(json);
                    if (obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");
                        if (data.has("agencyName")) {
                            String agencyName = data.getString("agencyName");
                            agencyNameView.setValueText(agencyName);
                        }
                        // The saved address value goes into the town field, the same field whose
                        // name is submitted under addresses.
                        if (data.has("address")) {
                            String address = data.getString("address");
                            belongTownView.setValueText(address);
                        }
                        if (data.has("storeName")) {
                            String address = data.getString("storeName");
                            storeNameView.setValueText(address);
                        }
                        if (data.has("storeAddr")) {
                            String address = data.getString("storeAddr");
                            storeAddressView.setValueText(address);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 293) {
            // Transport success still needs a true success flag in the body; an empty body shows
            // nothing.
            if (success) {
                if (!CommonUtils.isEmpty(json)) {
                    try {
                        final JSONObject obj = new JSONObject(json);
                        if (obj.getBoolean("success")) {
                            showToast(R.string.commit_success);
                            showSuccessDialog();
                        } else {
                            showToast(R.string.commit_upload_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
            	// On failure the server's parsed message is shown if there is one, and a generic
            	// failure text otherwise.
            	String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.commit_upload_fail) : errorMsg);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the applied flag is set only
     * through its confirm button, which also closes the screen.
     */
    private void showSuccessDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(1);
        dialog.setMessage(getString(R.string.apply_house_agency_tip));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override public void onBtnClick() {
                // Marks the agency as applied, so the next launch opens in read-only view mode.
                LocationHelper.getInstance(ApplyHouseAgencyActivity.this).setAppliedHouseAgency(true);
                dialog.dismissDialog();
                ApplyHouseAgencyActivity.this.finish();
            }
        });
        dialog.setDialogCancelable(false);
        dialog.setDialogCanceledOnTouchOutside(false);
        dialog.showDialog();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyHouseAgencyActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String addr, addrCode;
        // The store search returns an address and its code; both are kept, the code for the check
        // in submit.
        if (requestCode == REQUEST_STORE_ADDRESS) {
            addr = data.getStringExtra("address");
            addrCode = data.getStringExtra("address_code");
            storeAddrCode = addrCode;
            storeAddressView.setValueText(addr);
        } else if (requestCode == REQUEST_AGENCY) {
            // The agency search returns only the agency name.
            String agency = data.getStringExtra("agency");
            agencyNameView.setValueText(agency);
        }
    }
}
