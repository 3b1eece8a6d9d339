/*
 * Base for fragments that pair a view binding with a view model. It adds one abstract hook through
 * which subclasses handle ApiResult events.
 */
package com.veldafen.guardcloud.ui.fragment;

import androidx.viewbinding.ViewBinding;

import com.veldafen.guardcloud.base.BaseViewModel;
import com.veldafen.guardcloud.base.BaseVmFragment;

import app.net.ApiResult;

public abstract class AppFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseVmFragment<VB, VM> {


    //处理事件
    public abstract void handleEvent(ApiResult<?> event);
}
