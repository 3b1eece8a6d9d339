package com.veldafen.guardcloud.ui.model;

import com.veldafen.guardcloud.base.BaseViewModel;

/**
 * 任务异常上报
 */
public final class TaskExceptionUploadModel extends BaseViewModel {

}
