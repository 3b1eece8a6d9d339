/*
 * Hosts a ReportStrategy chosen by the name in the intent extra "KEY_ITEM_COMPONENT" and hands it
 * the query string from "KEY_ITEM_QUERY". The strategy is created and attached in
 * onPermissionGranted and released in onDestroy. Its messages come back through StrategyListener
 * and are shown as toasts.
 */
package com.veldafen.guardcloud.ui;

import listener.StrategyListener;

import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldafen.guardcloud.base.BaseVmActivity;
import com.veldafen.guardcloud.databinding.ActivityRichBinding;
import com.veldafen.guardcloud.ui.model.RichModel;
import com.veldafen.guardcloud.widget.ReportStrategy;
import com.veldafen.guardcloud.widget.ReportStrategyFactory;

@Route(path = "/activity/RichActivity")
public final class RichActivity extends BaseVmActivity<ActivityRichBinding, RichModel> implements StrategyListener {
    /**
     * Null until onPermissionGranted runs, and it stays null if the factory returns null for the
     * given name.
     */
    public ReportStrategy richComponent;

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onPermissionGranted ran, or after
        // the factory returned no strategy.
        if (richComponent != null) {
            richComponent.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initViewContainer(View container) {

    }

    @Override
    public void onPermissionGranted() {
        String value = getIntent().getStringExtra("KEY_ITEM_COMPONENT");
        String queryStr = getIntent().getStringExtra("KEY_ITEM_QUERY");
        richComponent = ReportStrategyFactory.createStrategy(this, value);
        // The steps run in order: bind the container and query, set the listener, then attach.
        // This way the strategy has its views and a listener before onAttach.
        if (richComponent != null) {
            richComponent.bindData(getViewBinding().layoutRichContainerView, queryStr);
            richComponent.setListener(this);
            richComponent.onAttach();
        }
        // With no strategy, the title is set to null.
        setTitleText(richComponent != null ? richComponent.getLayoutTitle() : null);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }

    /**
     * Called by the strategy through StrategyListener; it shows the message as a toast.
     */
    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
