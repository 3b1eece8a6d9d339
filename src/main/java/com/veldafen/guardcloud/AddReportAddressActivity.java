/*
 * Collects one or more report addresses, each either a work unit (type 1) or a residence (type 0),
 * in an editable list, then submits them together to the server. The form view holds the address
 * being entered. The add button either appends that address or, in edit mode, replaces the list
 * entry chosen through a row's edit button. Work units are appended at once, while a residence is
 * appended only after a web dialog started for result returns OK. The confirm button serializes
 * the whole list as JSON into one request with code 284, and a successful response returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AddrsBean;
import com.veldafen.bean.PostAddrBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AddressAdapter;
import com.veldafen.ui.InfoCollectMasterView;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加上报地址。地址类型：1——单位，0——住宅
 *
 */
public class AddReportAddressActivity extends BaseActivity {
    public static final String TAG = AddReportAddressActivity.class.getSimpleName();
    /**
     * Request code for the web dialog shown before a residence is appended; its OK result triggers
     * appendAddress in onActivityResult.
     */
    private static final int REQUEST_RECORD = 1001;

  /**
   * Modes for the add button: MODE_ADD appends the form's address, MODE_EDIT replaces the entry at
   * editPosition.
   */
  public static final int MODE_ADD = 0;
  public static final int MODE_EDIT = 1;
  public static final int MODE_SUBMIT = 2;
  InfoCollectMasterView addressView;
  Button addButton;
  LinearLayout localAddressLayout;
  XListView addressList;
  Button confirmButton;

  AddressAdapter adapter;

  /**
   * Backing list handed to the adapter; every add, replace or remove here is followed by
   * notifyDataSetChanged so the list view redraws.
   */
  private List<AddrsBean> addressBeans = null;
  public int editMode = MODE_ADD;
  /**
   * Index of the entry being edited, taken from the bean's position when its edit button is
   * tapped; only read while editMode is MODE_EDIT.
   */
  int editPosition;

  /**
   * Checked before each submit so that rapid repeated taps on confirm are ignored.
   */
  private SubmitGuard submitGuard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_addr_layout);
    initView();
    submitGuard = new SubmitGuard(this);

    // Builds the list and adapter once; the edit and delete buttons inside each row report back
    // through the listener below.
    if (adapter == null) {
      addressBeans = new ArrayList<>();

      adapter = new AddressAdapter(this, addressBeans,
          R.layout.info_collect_master_layout);
      adapter.initDisplay();
      adapter.setAddressSelectListener(new InfoCollectMasterView.AddressSelectListener() {

        @Override public void onAddressSelected(int viewId, AddrsBean addrsBean) {
          if (addrsBean == null) {
            return;
          }
          // Edit switches the add button into update mode and loads the entry's type, unit name,
          // address and code back into the form for changing.
          if (viewId == R.id.edit_btn) {
            editMode = MODE_EDIT;
            editPosition = addrsBean.getPos();
            addButton.setText(getString(R.string.confirm_edit_string2));
            addressView.setAddressType(addrsBean.getType());
            addressView.setAddressInfo(addrsBean.getWorkUnitName(), addrsBean.getAddress(), addrsBean.getAddressCode());
          } else if (viewId == R.id.del_btn) {
            removeAddress(addrsBean);
          }
        }
      });
      adapter.refreshState();
      adapter.setEditable(true);
      addressList.setAdapter(adapter);
    }
  }

    /**
     * Deletes the entry at the bean's position and leaves edit mode. If the list becomes empty,
     * the list area and confirm button are hidden and the add button reverts to the next-step
     * label; deleting the only entry, for example, hides both.
     */
    private void removeAddress(AddrsBean addrsBean) {
        addressBeans.remove(addrsBean.getPos());
        adapter.notifyDataSetChanged();
        editMode = MODE_ADD;
        if (addressBeans == null || addressBeans.isEmpty()) {
            localAddressLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            addButton.setText(getString(R.string.next_step));
        } else {
            addButton.setText(getString(R.string.add_addr));
        }
    }

  /**
   * Runs the same checks as validateAndAdd, but a valid form replaces the entry at editPosition
   * instead of appending, and no web dialog is shown for residences. Afterwards the mode returns
   * to MODE_ADD and the form is cleared.
   */
  private void updateAddress() {
    if (addressView == null) {
      return;
    }

    // -1 means no address type has been picked in the form.
    if (addressView.getAddressType() == -1) {
      showToast(R.string.please_choose_report_type);
      return;
    }

    // The unit name is required only for work units (type 1); residences may leave it empty.
    if (CommonUtils.isEmpty(addressView.getUnitName())) {
        if (addressView.getAddressType() == 1) {
            showToast(R.string.please_input_work_unit_name);
            return;
        }
    }

    if (CommonUtils.isEmpty(addressView.getUnitAddress())) {
        if (addressView.getAddressType() == 1) {
            showToast(R.string.please_choose_work_unit_address);
        } else {
            showToast(R.string.please_choose_house_address);
        }
        return;
    }

    AddrsBean addr = new AddrsBean();
    addr.setWorkUnitName(addressView.getUnitName());
    addr.setAddress(addressView.getUnitAddress());
    addr.setType(addressView.getAddressType());
    addr.setAddressCode(addressView.getUnitAddrCode());
    // Residences (type 0) also get duty type 1; work units keep the bean's default duty type.
    if (addressView.getAddressType() == 0) {
      addr.setDutyType(1);
    }
    addressBeans.set(editPosition, addr);
    adapter.notifyDataSetChanged();
    editMode = MODE_ADD;
    resetForm();
  }

  @Override protected void initView() {
    super.initView();

    tvRightText.setText(getString(R.string.collect_report_record));
    tvRightText.setVisibility(View.VISIBLE);
    tvRightText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openRecordList();
        }
    });

    // The launch type is also the request code used by start; 7004 selects the collect wording,
    // and any other value (default 7002) selects the standard title.
    int requestType = getIntent().getIntExtra("type", 7002);
    if (requestType == 7004) {
        tvMiddleTitle.setText(getString(R.string.add_report_addr_string));
        ((TextView) findViewById(R.id.welcome_txt)).setText(getString(R.string.add_report_collect_addr_toast));
    } else {
        tvMiddleTitle.setText(getString(R.string.add_addr_title2));
    }

    addressView = (InfoCollectMasterView) findViewById(R.id.info_collect_master_display);
    addressView.setHeadVisible(false);
    addressView.setAddReportVisible(false);

    addButton = (Button) findViewById(R.id.add_btn);
    addButton.setOnClickListener(this);

    addressList = (XListView) findViewById(R.id.xlistview);
    addressList.setPullRefreshEnable(false);
    addressList.setPullLoadEnable(false);

    confirmButton = (Button) findViewById(R.id.confirm_add_btn);
    confirmButton.setOnClickListener(this);

    localAddressLayout = (LinearLayout) findViewById(R.id.local_address_layout);
  }

    private void openRecordList() {
        CollectReportRecordListActivity.launch(this);
    }

    /**
     * Passes type both as an extra and as the request code, so the caller receives this screen's
     * RESULT_OK under that code. context must be an Activity, since it is cast for
     * startActivityForResult.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddReportAddressActivity.class);
        intent.putExtra("type", type);
        ((Activity)context).startActivityForResult(intent, type);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Codes 7001 and 7003 return a picked company address and its code, which fill the form's
        // address fields.
        if (requestCode == 7001 || requestCode == 7003) {
            String address = data.getStringExtra("address");
            String addr_code = data.getStringExtra("address_code");
            addressView.setCompanyInfo(address, addr_code);
        } else if (requestCode == REQUEST_RECORD) {
            // The web dialog was confirmed, so the residence still held in the form can now be
            // appended.
            appendAddress();
        }
    }

  @Override public void onClick(View v) {
    super.onClick(v);
    // One button serves both modes: it appends in MODE_ADD and replaces the edited entry in
    // MODE_EDIT.
    if (v.getId() == R.id.add_btn) {
      if (editMode == MODE_ADD) {
        validateAndAdd();
      } else if (editMode == MODE_EDIT) {
        updateAddress();
      }
    } else if (v.getId() == R.id.confirm_add_btn) {
      if(!submitGuard.isFastClick()){
        submitAddresses(true);
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    addressBeans.clear();
  }

  /**
     * validate collect info, add to list
     */
    private void validateAndAdd() {
        if (addressView == null) {
            return;
        }
        if (addressView == null) {
            return;
        }

        if (addressView.getAddressType() == -1) {
            showToast(R.string.please_choose_report_type);
            return;
        }

        if (CommonUtils.isEmpty(addressView.getUnitName())) {
            if (addressView.getAddressType() == 1) {
                showToast(R.string.please_input_work_unit_name);
                return;
            }
        }

        if (CommonUtils.isEmpty(addressView.getUnitAddress())) {
            if (addressView.getAddressType() == 1) {
                showToast(R.string.please_choose_work_unit_address);
            } else {
                showToast(R.string.please_choose_house_address);
            }
            return;
        }

        // Work units go straight into the list; residences first open the web dialog for result
        // and are appended only when it returns OK.
        if (addressView.getAddressType() == 1) {
            appendAddress();
        } else {
            CustomWebViewDialogActivity.launchForResult(this, REQUEST_RECORD, ApiConfig.getInstance(this).getDialogPageUrl());
        }
    }

    /**
     * Copies the form into a new bean, appends it, shows the list area and confirm button, then
     * clears the form. The form is read here, so for a residence it must still hold the values
     * entered before the web dialog opened.
     */
    private void appendAddress() {
        String addr_name = addressView.getUnitName();
        String addr = addressView.getUnitAddress();
        AddrsBean addrsBean = new AddrsBean();
        addrsBean.setWorkUnitName(addr_name);
        addrsBean.setAddress(addr);
        addrsBean.setAddressCode(addressView.getUnitAddrCode());
        addrsBean.setType(addressView.getAddressType());
        if (addressView.getAddressType() == 0) {
            addrsBean.setDutyType(1);
        }
        addressBeans.add(addrsBean);

        if (!addressBeans.isEmpty()) {
            localAddressLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        resetForm();
    }

    /**
     * Empties the form and restores the add label, replacing the edit label shown during
     * MODE_EDIT.
     */
    private void resetForm() {
        addressView.clear();
        addButton.setText(getString(R.string.add_addr));
    }

  /**
   * 提交地址
   *
   * @param isShowDialog 是否显示上传Dialog
   */
  private void submitAddresses(boolean isShowDialog) {
    // An empty list shows a toast and sends nothing.
    if (addressBeans == null || addressBeans.isEmpty()) {
      showToast(R.string.report_address_empty);
      return;
    }
    Map<String, Object> addMap = new HashMap<String, Object>();

    List<PostAddrBean> pojos = new ArrayList<PostAddrBean>();
    // Maps each list bean to the posted shape: address becomes the unit address field and dutyType
    // becomes the duty field.
    for (AddrsBean bean : addressBeans) {
        PostAddrBean pojo = new PostAddrBean();
        pojo.setAddressType(bean.getType());
        pojo.setWorkUnitName(bean.getWorkUnitName());
        pojo.setWorkUnitAddr(bean.getAddress());
        pojo.setWorkUnitAddrCode(bean.getAddressCode());
        pojo.setDuty(bean.getDutyType());
        pojos.add(pojo);
    }
    // The TypeToken gives Gson the generic list type, so each element is serialized as a
    // PostAddrBean.
    Type type = new TypeToken<ArrayList<PostAddrBean>>() {
    }.getType();
    String addrJson = new Gson().toJson(pojos, type);
    CommonUtils.log(TAG, "the addr json = " + addrJson);
    // The whole list travels as one JSON string under the addresses parameter of a form request.
    addMap.put("addresses", addrJson);

    RequestManager manager = RequestManager.getInstance(this);
    manager.setResultCallback(this);
    String url = manager.buildUrl(ApiConfig.URL_ADD_REPORT_ADDRESSES, addMap);
    // Request code 284 ties the response to its handler in afterCrazyWork.
    RequestTask task =
        new RequestBuilder.Builder(this)
            .setUrl(url)
            .setLoadingText(getString(R.string.add_addr_ongoing))
            .setRequestCode(284)
            .setManager(manager)
            .setMethod(RequestTask.HttpMethod.FORM.ordinal())
            .setDialogMode(
                isShowDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
            .build();
    RequestManager.getInstance(this).execute(task);
  }

  @Override
  public void afterCrazyWork(String json, int what, String errcode, int requestCode,
      boolean success) {
    super.afterCrazyWork(json, what, errcode, requestCode, success);
    // Responses that arrive after the screen has started finishing are ignored.
    if (isFinishing()) {
      return;
    }
    if (requestCode == 284) {
      if (!success) {
        showToast(R.string.add_addr_fail);
        return;
      } else {
        showToast(R.string.add_addr_success);
        // RESULT_OK reaches the caller under the request code given to start.
        setResult(RESULT_OK);
        finish();
      }
    }
  }

}
