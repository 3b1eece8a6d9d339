/*
 * Shows a personnel card built from a PersonnelInfoDto passed in the intent extra "KEY_ITEM_1".
 * All views are filled in onPermissionGranted, and the other overrides are empty.
 */
package com.veldafen.guardcloud.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldafen.guardcloud.base.BaseVmActivity;
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.databinding.ActivityPoliceCardBinding;
import com.veldafen.guardcloud.ui.model.PoliceCardModel;

@Route(path = "/activity/PoliceCardActivity")
public final class PoliceCardActivity extends BaseVmActivity<ActivityPoliceCardBinding, PoliceCardModel> {
    @Override
    public void onPermissionGranted() {
        // When the extra is missing, a toast is shown and the method returns early, leaving every
        // view with its layout defaults.
        PersonnelInfoDto data = getIntent().getParcelableExtra("KEY_ITEM_1");
        if (data == null) {
            showToast("无效数据");
            return;
        }
        // The getters are not null-checked, and string concatenation turns a null value into the
        // text "null".
        getViewBinding().tvOrg.setText(data.getOrgCode_dictText() + "-" + data.getSysUserType_dictText());
        getViewBinding().tvName.setText("姓名：" + data.getName());
        getViewBinding().tvPoliceNo.setText("警号：" + data.getPoliceNo());
        getViewBinding().tvPhone.setText("联系电话：" + data.getPhone());
        // The grid row is hidden when quxcun is null or empty. Its text is still set on the next
        // line either way, so only the visibility depends on it.
        boolean gridHidden = TextUtils.isEmpty(data.getQuxcun());
        getViewBinding().tvGrid.setVisibility(gridHidden ? View.GONE : View.VISIBLE);
        getViewBinding().tvGrid.setText("警务网格：" + data.getQuxcun());
    }

    @Override
    public void initViewContainer(View container) {

    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }
}
