/*
 * Routed screen whose three overrides are all empty. Its content comes only from its binding
 * layout and from what BaseActivity does.
 */
package com.veldafen.guardcloud.ui;

import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldafen.guardcloud.base.BaseActivity;
import com.veldafen.guardcloud.databinding.ActivityPageUnfindBinding;

/**
 * Opened by this route path; callers must use the exact string.
 */
@Route(path = "/activity/PageUnFindActivity")
public final class PageUnFindActivity extends BaseActivity<ActivityPageUnfindBinding> {
    @Override
    public void initViewContainer(View container) {

    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }
}
