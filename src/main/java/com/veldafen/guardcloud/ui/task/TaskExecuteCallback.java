/*
 * Callback contract that receives a TaskExecuteInfoDto through onTaskExecute and offers a destroy
 * hook.
 */
package com.veldafen.guardcloud.ui.task;

import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto;

/**
 * 任务执行回调接口
 */
public interface TaskExecuteCallback {
    void onTaskExecute(TaskExecuteInfoDto info);
    void destroy();
}
