package com.veldafen.guardcloud.ui.model;

import com.veldafen.guardcloud.base.BaseViewModel;

/**
 * 线索上报
 */
public final class ClueReportModel extends BaseViewModel {

}
