package com.veldafen.guardcloud.ui.model;

import com.veldafen.guardcloud.base.BaseViewModel;

/**
 * 联防工作首页
 */
public final class DefenseHomeModel extends BaseViewModel {

}
