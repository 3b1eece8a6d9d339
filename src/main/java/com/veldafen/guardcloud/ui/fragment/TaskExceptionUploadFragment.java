/*
 * A fragment registered under a route and bound to FragmentTaskExceptionUploadBinding and
 * TaskExceptionUploadModel. Both initViews and loadData are empty, so it adds no view setup or
 * data loading of its own.
 */
package com.veldafen.guardcloud.ui.fragment;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldafen.guardcloud.base.BaseVmFragment;
import com.veldafen.guardcloud.databinding.FragmentTaskExceptionUploadBinding;
import com.veldafen.guardcloud.ui.model.TaskExceptionUploadModel;

/**
 * The route path sits under /activity/ even though the class is a fragment, so callers must use
 * this exact string.
 */
@Route(path = "/activity/TaskExceptionUploadFragment")
public final class TaskExceptionUploadFragment extends BaseVmFragment<FragmentTaskExceptionUploadBinding, TaskExceptionUploadModel> {
    @Override
    public void initViews(View container) {

    }

    @Override
    public void loadData() {

    }
}
