/*
 * Shows the string from the intent extra "KEY_ITEM_1" in tvContent once onPermissionGranted runs.
 * The other overrides are empty.
 */
package com.veldafen.guardcloud.ui;

import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldafen.guardcloud.base.BaseActivity;
import com.veldafen.guardcloud.databinding.ActivityTaskRuleBinding;

@Route(path = "/activity/TaskRuleActivity")
public final class TaskRuleActivity extends BaseActivity<ActivityTaskRuleBinding> {
    @Override
    public void initViewContainer(View container) {

    }

    @Override
    public void onPermissionGranted() {
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        getViewBinding().tvContent.setText(getIntent().getStringExtra("KEY_ITEM_1"));
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }
}
