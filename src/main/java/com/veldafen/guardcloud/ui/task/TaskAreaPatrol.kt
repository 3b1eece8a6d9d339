/*
 * Runs an area patrol task on a map. It draws the task area as a polygon, uploads the device
 * position at intervals and lets the user end the task. Location updates refresh currentLatLng and
 * count down to the next upload. Ending takes two steps: authTask checks the position on the
 * server, then a confirmation dialog leads to stopTaskAction. uploadJob and stopJob hold the
 * running requests, and destroy cancels both.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context
import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.ui.task.dao.TaskAreaPatrolDao
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Polygon
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions

import com.veldafen.guardcloud.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TaskAreaPatrol(context: Context) : BaseTask(context) {
    /**
     * Area vertices in task order, used both for the camera bounds and for the polygon.
     */
    private val points = ArrayList<LatLng>()
    private var areaPolygon: Polygon? = null    //区域范围
    /**
     * While this is set, stopTask returns early, so a second tap does nothing until the check
     * finishes.
     */
    private var stopJob: Job? = null
    private val dao = TaskAreaPatrolDao()

    /**
     * Latest reported position, sent with the check and the stop request; until the first update
     * it keeps the default LatLng values.
     */
    private var currentLatLng = LatLng()
    private var uploadJob: Job? = null

    override fun onViewBound(view: View?) {
        setRetryCount(15)

        //设置常驻提示
        tipView?.text = context?.resources?.getString(R.string.tip_area_patrol_warning)
        tipView?.visibility = View.VISIBLE

        stopTaskButton?.setOnClickBlock {
            stopTask()
        }
    }

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {
        // The upload happens only when the counter reaches zero, and the counter is then reset to
        // 15. The position below is recorded on every update.
        if (retryCount.decrementAndGet() == 0) {
            val latitude = locationLatLngDto.latitude
            val longitude = locationLatLngDto.longitude
            val addr = locationLatLngDto.address
            uploadLocation(latitude, longitude, addr)
            setRetryCount(15)
        }
        currentLatLng.latitude = locationLatLngDto.latitude
        currentLatLng.longitude = locationLatLngDto.longitude
    }

    /**
     * 上传点位
     */
    private fun uploadLocation(lat: Double, lng: Double, address: String) {
        // If an upload is still running, this one is dropped, not queued.
        if (uploadJob != null) {
            return
        }
        uploadJob = scope.launch(Dispatchers.Main) {
            try {
                val result = async(Dispatchers.IO) {
                    val request = UploadLocationRequest()
                    request.latitude = lat
                    request.longitude = lng
                    request.address = address
                    request.businessId = taskExecuteInfo?.id
                    dao.uploadLocation(request)
                }.await()
                // Error code 201 posts a task refresh keyed by the task id, or by an empty string
                // when there is no id.
                if (result.errorCode == 201) {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                        .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                // Failures are only logged; a later countdown cycle tries again.
                LogUtils.warn(
                    String.format(
                        "上传点位异常=%s",
                        ErrorUtils.toStackTrace(e)
                    )
                )
            } finally {
                uploadJob?.cancel()
                // Clearing the field on every exit lets the next cycle start a new upload.
                uploadJob = null
            }
        }
    }


    override fun onTaskInfoReceived(data: TaskExecuteInfoDto?) {
        disableLocationTracking()
        //开始时间
        startTimeView?.text = taskExecuteInfo?.startTime
        //执行次数
        durationView?.text = taskExecuteInfo?.executionCount

        val taskLocationList = taskExecuteInfo?.taskLocationList
        if (!taskLocationList.isNullOrEmpty()) {
            for (taskLocationDto in taskLocationList) {
                // A coordinate that cannot be parsed becomes 0.0, so it still adds a vertex
                // instead of being skipped.
                val latLng = LatLng(
                    taskLocationDto.latitude.toDoubleOrNull() ?: 0.0,
                    taskLocationDto.longitude.toDoubleOrNull() ?: 0.0
                )
                points.add(latLng)
            }
        }
        mapView?.map?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(LatLngBounds.Builder().include(points).build(), 100)
        )
        val oval = PolygonOptions()
            .add(points).fillColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
            .strokeColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
        areaPolygon = mapView?.map?.addPolygon(oval)

        // Only an explicit false counts as unfinished. A null flag or null task info hides the
        // stop button, as a finished task does.
        if (taskExecuteInfo?.isTaskDone == false) {
            stopTaskLayout?.visibility = View.VISIBLE
            stopLocationTracking()
        } else {
            stopTaskLayout?.visibility = View.GONE
        }
    }

    /**
     * Cancels any running upload or stop request and clears both fields.
     */
    override fun destroy() {
        stopJob?.cancel()
        stopJob = null
        uploadJob?.cancel()
        uploadJob = null
    }

    private fun stopTask() {
        if (stopJob != null) {
            return
        }
        stopJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val baseResponse = async(Dispatchers.IO) {
                    // Longitude is passed before latitude, both as strings.
                    dao.authTask(
                        taskExecuteInfo?.id,
                        currentLatLng.longitude.toString(),
                        currentLatLng.latitude.toString(),
                        "1"
                    )
                }.await()
                LogUtils.warn(
                    String.format(
                        "%s .result=%s;errorMsg=%s",
                        "区域巡逻校验结果", baseResponse.data, baseResponse.errorMsg
                    )
                )
                // A failed check or a response without data shows a message and returns, so no
                // dialog appears.
                if (baseResponse.isFailed) {
                    showMessage("任务结束校验失败！${baseResponse.errorText}")
                    return@launch
                }
                val data = baseResponse.data.data
                if (data == null) {
                    showMessage("任务结束校验失败！")
                    return@launch
                }
                val dialog = MsgDoubleDialog(context!!)
                dialog.setTitle(dialog.context.resources.getString(R.string.btn_stop_task))
                dialog.setPositiveText(dialog.context.resources.getString(R.string.btn_sure))
                dialog.setNegativeText(dialog.context.resources.getString(R.string.btn_cancel))
                dialog.setContent(data.msg)
                // Confirming calls stopTaskAction through the listener.
                dialog.setActionListener(StopTaskDialogListener(this@TaskAreaPatrol))
                dialog.show()
            } catch (e: Exception) {
                LogUtils.warn("区域巡逻-任务校验异常=${ErrorUtils.toStackTrace(e)}")
            } finally {
                // This runs on every exit, so once the dialog is up, the loading view is closed
                // and stopJob is cleared, which allows a new check.
                dismissDialog()
                stopJob = null
            }
        }
    }

    fun stopTaskAction() {
        stopJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val baseResponse = async(Dispatchers.IO) {
                    dao.stopTask(
                        taskExecuteInfo?.id,
                        currentLatLng.longitude.toString(),
                        currentLatLng.latitude.toString()
                    )
                }.await()
                if (baseResponse.isFailed) {
                    showMessage("结束任务失败！${baseResponse.errorText}")
                    return@launch
                }
                // Tracking and the stop button are turned off only after the server accepts the
                // stop; after a failure both stay as they were.
                disableLocationTracking()
                stopTaskLayout?.visibility = View.GONE
                //刷新详情
                LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                    .post(taskExecuteInfo?.id ?: "")
            } catch (e: Exception) {
                LogUtils.warn("区域巡逻-结束任务异常=${ErrorUtils.toStackTrace(e)}")
            } finally {
                dismissDialog()
                stopJob?.cancel()
                // Cleared on every exit, so a later stopTask is not blocked.
                stopJob = null
            }
        }
    }
}
