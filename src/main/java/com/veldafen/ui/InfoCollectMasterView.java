/*
 * A LinearLayout-based form header lets the user choose whether a record is about a unit or a
 * house, type a unit name and pick an address. After inflation it binds its child views and routes
 * clicks. The category row opens a list dialog that sets addressType and refreshes which rows and
 * labels show. The address row starts a search activity with a request code chosen from that type.
 * The hosting screen gets the result and hands it back through notifyAddressSelected to the
 * registered AddressSelectListener, while the getters read the current name, address and code back
 * out.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AddrsBean;
import com.veldafen.guardcloud.AddReportAddressActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.WorkUnitAddressSearchActivity;
import com.veldafen.utils.CommonUtils;

public class InfoCollectMasterView extends LinearLayout implements View.OnClickListener {
    /**
     * refreshForAddressType has branches only for TYPE_HOUSE and TYPE_UNIT, so any other value
     * takes the same branch as TYPE_NONE and hides both rows.
     */
    public static final int TYPE_HOUSE = 0;
    public static final int TYPE_UNIT = 1;
    public static final int TYPE_NONE = -1;

    /**
     * These codes go to the started activities and come back through the host to
     * notifyAddressSelected, so each must stay distinct for the listener to tell the sources
     * apart.
     */
    public static final int REQUEST_UNIT_ADDR = 7001;
    public static final int REQUEST_REPORT_ADDR = 7002;
    public static final int REQUEST_HOUSE_ADDR = 7003;
    public static final int REQUEST_OTHER = 7004;

    private LinearLayout headLayout;
    TextView categoryText;
    private LinearLayout selectInfoCollectMethod;
    private LinearLayout companyNameLayout;
    private LinearLayout workUnitAddrSearchLayout;

    private EditText companyNameInput;

    private TextView companyAddressText;
    private TextView addReportAddr;

    private TextView addressName;
    private TextView companyNameStr;
    ImageView searchIcon;
    ImageView moreIcon;
    /**
     * Starts as TYPE_NONE, so nothing is chosen until a category is picked
     * or set.
     */
    int addressType = TYPE_NONE;
    Context context;

    LinearLayout unpassReasonLayout;
    TextView unpassReasonText;

    /**
     * Set only by setAddressInfo and setCompanyInfo and handed back unchanged by getUnitAddrCode.
     */
    String unitAddrCode;
    /**
     * In register mode the dialog uses another string array and the labels and hints use other
     * strings, and the flag is passed on to the search activity.
     */
    boolean usedInRegister;

    LinearLayout funcBtnsLayout;

    TextView reportTime;
    LinearLayout addrTimeLayout;

    /**
     * Each constructor keeps the context for string lookups and for starting activities; the child
     * views are bound only in onFinishInflate, so setters called earlier would find null fields.
     */
    public InfoCollectMasterView(Context context) {
        super(context);
        this.context = context;
    }

    public InfoCollectMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InfoCollectMasterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private TextView editBtn, delBtn;

    @Override
    protected void onFinishInflate() {
        // Every lookup assumes the inflated layout holds these ids, and the setters below
        // dereference the results without checks.
        super.onFinishInflate();
        headLayout = findViewById(R.id.head_layout);
        selectInfoCollectMethod = findViewById(R.id.select_info_collect_method);
        selectInfoCollectMethod.setOnClickListener(this);
        // Searched inside the category row, so the result text is taken from that row only.
        categoryText = selectInfoCollectMethod.findViewById(R.id.select_result);
        companyNameLayout = findViewById(R.id.company_name_layout);
        companyNameInput = findViewById(R.id.company_name_input);
        companyAddressText = findViewById(R.id.company_address_text);
        addressName = findViewById(R.id.address_name);
        companyNameStr = findViewById(R.id.company_name_str);
        addReportAddr = findViewById(R.id.add_report_addr);
        addReportAddr.setOnClickListener(this);
        workUnitAddrSearchLayout = findViewById(R.id.work_unit_addr_search);
        workUnitAddrSearchLayout.setOnClickListener(this);

        searchIcon = findViewById(R.id.search_icon_bar);
        moreIcon = findViewById(R.id.more_icon);
        unpassReasonLayout = findViewById(R.id.addr_apply_unpass_reason_layout);
        unpassReasonText = unpassReasonLayout.findViewById(R.id.unpass_reason);

        funcBtnsLayout = findViewById(R.id.func_btns);
        editBtn = funcBtnsLayout.findViewById(R.id.edit_btn);
        // The view first listens to edit and delete itself; setButtonsClickListener later replaces
        // both listeners.
        editBtn.setOnClickListener(this);

        delBtn =funcBtnsLayout.findViewById(R.id.del_btn);
        delBtn.setOnClickListener(this);
        addrTimeLayout = findViewById(R.id.addr_time_layout);
        reportTime = addrTimeLayout.findViewById(R.id.report_time);

    }

    public void setAddrTimeVisible(boolean visble) {
        addrTimeLayout.setVisibility(visble? VISIBLE : GONE);
    }

    /**设置整个头布局是否可见*/
    public void setHeadVisible(boolean visible) {
        headLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**设置是否可编辑*/
    public void setEditable(boolean is) {
        // A disabled view does not perform clicks, so turning these rows off also stops the
        // category dialog and the address search from opening.
        selectInfoCollectMethod.setEnabled(is);
        companyNameInput.setEnabled(is);
        companyNameLayout.setEnabled(is);
        findViewById(R.id.work_unit_addr_search).setEnabled(is);
        searchIcon.setVisibility(is ? VISIBLE : GONE);
        // The drawables on both labels are removed whether is is true or false.
        addressName.setCompoundDrawables(null, null, null, null);
        companyNameStr.setCompoundDrawables(null, null, null, null);
        moreIcon.setVisibility(is ? VISIBLE : GONE);
    }

    public void setReportTime(String time) {
        reportTime.setText(time);
    }

    public void setAddReportVisible(boolean is) {
        addReportAddr.setVisibility(is ? VISIBLE : GONE);
    }

    public void setUnpassReasonVisible(boolean is) {
        unpassReasonLayout.setVisibility(is ? VISIBLE : GONE);
    }

    public void setUnpassContent(String reason) {
        // When CommonUtils.isEmpty reports the reason empty, a placeholder string is shown
        // instead, so the row is never blank.
        unpassReasonText.setText(CommonUtils.isEmpty(reason) ? context.getString(R.string.temp_not_reason_string) : reason);
    }

    /**
     * Only stores the type; the rows and labels change at the next setAddressInfo, dialog pick or
     * clear.
     */
    public void setAddressType(int type) {
        this.addressType = type;
    }

    public void setCompanyInfo(String unitAddress, String unitAddrCode) {
        // Passing an empty name makes setAddressInfo leave the name field as it is.
        setAddressInfo("", unitAddress, unitAddrCode);
    }

    public void setAddressInfo(String unitName, String unitAddress, String unitAddrCode) {
        // Refreshing first makes the rows and label match the type before the values are written,
        // and the hint is set while the address text may still be empty.
        refreshForAddressType(getAddressType()); //根据类型刷新控件显示状态
        if (!CommonUtils.isEmpty(unitName)) {
            companyNameInput.setText(unitName);
        }

        companyAddressText.setText(unitAddress);
        this.unitAddrCode = unitAddrCode;
        // For a unit the label is rewritten with the unit address string, the same text the
        // refresh has just set.
        if (getAddressType() == InfoCollectMasterView.TYPE_UNIT) {
            addressName.setText(getAddressType() == InfoCollectMasterView.TYPE_HOUSE ?
                    (isUsedInRegister() ? context.getString(R.string.house_collect_address) : context.getString(R.string.house_collect_address2))
                    :context.getString(R.string.unit_collect_address));
        }
    }

    public boolean isUsedInRegister() {
        return usedInRegister;
    }

    /**
     * 是否作为注册界面
     */
    public void setUsedInRegister(boolean usedInRegister) {
        this.usedInRegister = usedInRegister;
    }

    public void setCategoryStatus(String status) {
        categoryText.setText(status);
    }

    public int getAddressType() {
        return addressType;
    }

    public String getUnitName() {
        return companyNameInput.getText().toString().trim();
    }

    public String getUnitAddress() {
        return companyAddressText.getText().toString().trim();
    }

    public String getUnitAddrCode() {
        return unitAddrCode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
        case R.id.select_info_collect_method:
            // 选择信息采集类型
           showCategoryDialog();
            break;

        case R.id.work_unit_addr_search:
            // Any type other than TYPE_HOUSE, TYPE_NONE included, uses the unit request code.
            int reqCode = getAddressType() == TYPE_HOUSE ? REQUEST_HOUSE_ADDR : REQUEST_UNIT_ADDR;
            // The result goes to the hosting activity, which must call notifyAddressSelected to
            // reach the listener.
            WorkUnitAddressSearchActivity.startSearchForResult(context, reqCode, isUsedInRegister());
            break;

        case R.id.add_report_addr:
            AddReportAddressActivity.start(context, REQUEST_REPORT_ADDR);
            break;
        }
    }

    /**通知地址选择变化*/
    public void notifyAddressSelected(int requestCode, final AddrsBean newAddr) {
        // With no listener set, the selection is dropped without notice.
        if (actionListener != null) {
            actionListener.onAddressSelected(requestCode, newAddr);
        }
    }

    public void setActionListener(AddressSelectListener actionListener) {
        this.actionListener = actionListener;
    }

    AddressSelectListener actionListener;

    public static interface AddressSelectListener {
        /**
         * 地址选择变化后调用
         */
        public void onAddressSelected(int requestCode, final AddrsBean newAddr);
    }

    public void setFuncBtnsVisible(boolean visible) {
        funcBtnsLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Replaces the listeners set in onFinishInflate, so taps on these buttons no longer reach
     * onClick.
     */
    public void setButtonsClickListener(OnClickListener listener) {
        editBtn.setOnClickListener(listener);
        delBtn.setOnClickListener(listener);
    }

    public void showCategoryDialog() {
        // Both lists are read the same way: only position 0 means unit.
        final String[] items = getResources().getStringArray(isUsedInRegister() ? R.array.info_collect_category_when_register : R.array.info_collect_category);
        final ListDialog dialog = new ListDialog(this.context, items, null);
        dialog.setTouchOutsideCancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一项为单位，其余为房屋
                dialog.dismiss();
            // For example, a tap on the third item (position 2) gives TYPE_HOUSE, and the refresh
            // then hides the company name row.
            setAddressType(position == 0 ? TYPE_UNIT : TYPE_HOUSE);
                refreshForAddressType(getAddressType());
            }
        });
    }

    /**根据类型刷新控件显示状态*/
    private void refreshForAddressType(int type) {
        // Houses keep the address search row but hide the company name row, while units show both.
        if (type == TYPE_HOUSE) {
            workUnitAddrSearchLayout.setVisibility(VISIBLE);
            companyNameLayout.setVisibility(GONE);
            addressName.setText(context.getString(isUsedInRegister() ? R.string.house_collect_address : R.string.house_collect_address2));
            categoryText.setText(context.getString(isUsedInRegister() ? R.string.collect_category_placehold_house_owner : R.string.collect_category_placehold_house));
        } else if (type == TYPE_UNIT) {
            workUnitAddrSearchLayout.setVisibility(VISIBLE);
            companyNameLayout.setVisibility(VISIBLE);
            addressName.setText(context.getString(R.string.unit_collect_address));
            categoryText.setText(context.getString(R.string.collect_category_placehold_unit));
        } else {
            // With no type both rows hide and the category shows the choose prompt; addressName
            // keeps the text it had before.
            workUnitAddrSearchLayout.setVisibility(GONE);
            companyNameLayout.setVisibility(GONE);
            categoryText.setText(context.getString(R.string.please_choose));
        }

        // The hint changes only while no address is shown, and any type but unit, TYPE_NONE
        // included, gets a house hint picked by register mode.
        if (CommonUtils.isEmpty(companyAddressText.getText().toString())) {
            companyAddressText.setHint(
                    getAddressType() == InfoCollectMasterView.TYPE_UNIT ? context.getString(R.string.please_choose_work_unit_address)
                    : (isUsedInRegister() ? context.getString(R.string.please_choose_house_address_original) : context.getString(R.string.please_choose_house_address)));
        }
    }

    public void clear() {
        // Both texts are emptied before the refresh, so the empty-address check passes and the
        // hint is reset as well.
        companyNameInput.setText("");
        companyAddressText.setText("");
        setAddressType(TYPE_NONE);
        refreshForAddressType(getAddressType());
    }
}
