/*
 * Runs a line-patrol task on a Tencent map: each checkpoint of the task becomes a PatrolPoint with
 * a marker and, when a valid radius is known, a range circle. Location updates recolour unvisited
 * points by distance, show the clock-in layout while any point is in range and, on a countdown,
 * upload the position. The clock-in, stop check and stop actions share one job slot, so only one
 * of them runs at a time. refreshPoints rebuilds every overlay from taskExecuteInfo, both when
 * task info arrives and after each clock-in attempt.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.bean.dto.TaskStopAuthDto
import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.ui.task.dao.TaskLinePatrolDao
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.veldafen.guardcloud.R
import app.net.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 线路巡逻任务
 */
class TaskLinePatrol(context: Context) : BaseTask(context) {

    /**
     * Range in metres, parsed from positionAccuracy_dictText; 0.0 when that text is missing or not
     * a number, and then no circles are drawn.
     */
    private var radius: Double = 0.0
    /**
     * Shared by clockIn, stopTask and stopTaskAction; clockIn and stopTask return early while it
     * is non-null.
     */
    private var clockInJob: Job? = null
    /**
     * Non-null while an upload is in flight, so overlapping countdowns never start a second
     * upload.
     */
    private var uploadJob: Job? = null
    private val points: ArrayList<PatrolPoint> = arrayListOf()
    /**
     * Mutated in place by each location update and read by clockIn, stopTask and stopTaskAction as
     * the latest fix; it is zeroed on every refresh.
     */
    private var currentLatLng: LatLng = LatLng()
    private val dao = TaskLinePatrolDao()

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {
        // Uploads only when the decremented counter reaches exactly zero, and then calls
        // setRetryCount(15) again; all other updates just update the map state.
        if (retryCount.decrementAndGet() == 0) {
            uploadLocation(
                locationLatLngDto.latitude,
                locationLatLngDto.longitude,
                locationLatLngDto.address
            )
            setRetryCount(15)
        }
        currentLatLng.latitude = locationLatLngDto.latitude
        currentLatLng.longitude = locationLatLngDto.longitude
        var haveInPoint = false

        // Points already clocked in are skipped and keep the blue marker that refreshPoints gave
        // them. For the rest, type records the last side of the radius: "" before any update, "1"
        // when outside and "0" when inside. The marker is redrawn only when that side changes.
        // Example with radius 50: a point 30 m away turns green with type "0"; at 80 m on a later
        // update it turns grey with type "1".
        for (point in points) {
            if (point.isClockedIn()) continue
            val metre = TencentLocationUtils.distanceBetween(
                locationLatLngDto.latitude,
                locationLatLngDto.longitude,
                point.latLng.latitude,
                point.latLng.longitude
            )
            if (metre > radius) {
                // The empty type also matches here, so the first update after a refresh always
                // replaces the marker drawn by refreshPoints.
                if (point.type.isEmpty() || point.type == "0") {
                    point.removeMarker()
                    point.marker = mapView?.map?.addMarker(
                        MarkerOptions(point.latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_grey))
                            .zIndex(2000f)
                    )
                }
                point.type = "1"
            } else {
                haveInPoint = true
                if (point.type.isEmpty() || point.type == "1") {
                    point.removeMarker()
                    point.marker = mapView?.map?.addMarker(
                        MarkerOptions(point.latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_green))
                            .zIndex(2000f)
                    )
                }
                point.type = "0"
            }

        }
        // The clock-in layout is shown while at least one unvisited point is within radius.
        setViewVisible(haveInPoint)

    }

    override fun onViewBound(view: View?) {
        // Called at bind time with the same count used after each upload in onLocationUpdated.
        setRetryCount(15)
        // Hidden until a location update finds a point in range.
        signLayout?.visibility = View.GONE
        signButton?.text = AppUtils.getApplication().resources.getString(R.string.btn_clock_in)
        signButton?.setOnClickBlock { clockIn() }
        stopTaskButton?.setOnClickBlock { stopTask() }

    }

    override fun onTaskInfoReceived(dto: TaskExecuteInfoDto?) {
        // Rebuilds the points first, because the camera bounds below are taken from them.
        refreshPoints()
        val builder = LatLngBounds.Builder()
        // Fits the camera to every checkpoint with 100 px of padding.
        mapView?.map?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                builder.include(getPathLatLngs()).build(),
                100
            )
        )
    }

    /**
     * Cancels both coroutines so no pending network result touches the map or views after
     * teardown.
     */
    override fun destroy() {
        clockInJob?.cancel()
        clockInJob = null
        uploadJob?.cancel()
        uploadJob = null

    }

    open fun refreshPoints() {
        // Called before the overlays are rebuilt; the block at the end then calls
        // stopLocationTracking only when the task is not done.
        disableLocationTracking()

        // Removes each marker and circle from the map before the list is dropped; clearing the
        // list alone would leave them drawn.
        points.forEach { it.clearOverlays() }
        points.clear()
        radius = 0.0
        currentLatLng.latitude = 0.0
        currentLatLng.longitude = 0.0

        startTimeView?.text = taskExecuteInfo?.startTime
        durationView?.text = taskExecuteInfo?.executionCount

        val positionAccuracyText = taskExecuteInfo?.positionAccuracy_dictText
        // Example: "50" gives a 50 m radius; text that does not parse as a number leaves radius at
        // 0.0.
        if (!positionAccuracyText.isNullOrEmpty()
            && null != positionAccuracyText.toDoubleOrNull()
        ) {
            radius = positionAccuracyText.toDouble()
        }

        val taskLocationListDTO = taskExecuteInfo?.taskLocationList
        if (!taskLocationListDTO.isNullOrEmpty()) {
            for (dto in taskLocationListDTO) {
                val point = PatrolPoint()
                point.dto = dto
                // A coordinate that does not parse falls back to 0.0 rather than dropping the
                // point.
                point.latLng.latitude = dto.latitude.toDoubleOrNull() ?: 0.0
                point.latLng.longitude = dto.longitude.toDoubleOrNull() ?: 0.0
                if (radius > 0.0) {
                    point.circle = mapView?.map?.addCircle(buildCircleOptions(point.latLng))
                }
                // Clocked-in points are drawn blue and all others grey; their type stays "" until
                // the next location update.
                point.marker = mapView?.map?.addMarker(
                    MarkerOptions(point.latLng)
                        .icon(
                            if (point.isClockedIn()) {
                                BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_bule)
                            } else {
                                BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_grey)
                            }
                        )
                        .zIndex(2000f)
                )
                points.add(point)
            }
        }
        // Only an explicit false shows the stop-task layout. A null taskExecuteInfo or a null flag
        // takes the else branch and hides it.
        if (taskExecuteInfo?.isTaskDone == false) {
            stopTaskLayout?.visibility = View.VISIBLE
            stopLocationTracking()
        } else {
            stopTaskLayout?.visibility = View.GONE
        }

    }

    /**
     * Copies each coordinate, because clearOverlays later zeroes the LatLng owned by each point in
     * place.
     */
    private fun getPathLatLngs(): ArrayList<LatLng> {
        val init = arrayListOf<LatLng>()
        points.forEach {
            init.add(LatLng(it.latLng))
        }
        return init
    }

    private fun uploadLocation(lat: Double, lng: Double, address: String) {
        if (uploadJob != null) return
        // Runs on the main thread and sends the request on IO; the result is awaited before its
        // error code is checked.
        uploadJob = scope.launch(Dispatchers.Main) {
            try {
                val deferred = async(Dispatchers.IO) {
                    val dto = UploadLocationRequest()
                    dto.latitude = lat
                    dto.longitude = lng
                    dto.address = address
                    dto.businessId = taskExecuteInfo?.id
                    dao.uploadLocation(dto)
                }
                val result = deferred.await()
                // Error code 201 posts the task id on the refresh channel, which stopTaskAction
                // also posts to after a successful stop.
                if (result.errorCode == 201) {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                        .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: java.lang.Exception) {
                LogUtils.warn("上传点位异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                // Clearing the slot in finally lets the next countdown upload again, even after an
                // exception.
                uploadJob?.cancel()
                uploadJob = null
            }

        }
    }

    private fun stopTask() {
        // Returns early while a clock-in or another stop check is running, since both use
        // clockInJob.
        if (clockInJob != null) return
        clockInJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val deferred = async(Dispatchers.IO) {
                    // The call passes longitude before latitude, followed by the flag "1".
                    dao.authTask(
                        taskExecuteInfo?.id,
                        currentLatLng.longitude.toString(),
                        currentLatLng.latitude.toString(),
                        "1"
                    )
                }

                val result = deferred.await()
                LogUtils.warn(
                    String.format(
                        "%s .result=%s;errorMsg=%s",
                        "线路巡逻校验结果",
                        result.data,
                        result.errorMsg
                    )
                )
                // A failed check shows the server's error text. A successful check with no data
                // shows the same prefix without extra text.
                if (result.isFailed) {
                    showMessage("任务结束校验失败！" + result.errorText)
                } else {
                    val stopAuthDto: TaskStopAuthDto? = result.data.data
                    if (null != stopAuthDto) {
                        // Asks for confirmation using the message from the server; only the
                        // positive button goes on to stopTaskAction.
                        val dialog = MsgDoubleDialog(context!!).apply {
                            title = context.resources.getString(R.string.btn_stop_task)
                            positiveText = context.resources.getString(R.string.btn_sure)
                            negativeText = context.resources.getString(R.string.btn_cancel)
                            content = stopAuthDto.msg
                            actionListener = object : MsgDoubleDialog.ActionListener {
                                override fun onPositive(view: View) {
                                    stopTaskAction()
                                }

                                override fun onNegative(view: View) {

                                }
                            }

                        }
                        dialog.show()
                    } else {
                        showMessage("任务结束校验失败！")
                    }
                }
            } catch (e: java.lang.Exception) {
                LogUtils.warn("线路巡逻-任务校验异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                // Frees the slot when the check finishes, whether or not the dialog was shown.
                clockInJob = null
            }
        }
    }

    private fun clockIn() {
        if (clockInJob != null) return
        clockInJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                // The coordinates are read once, so every distance check and request in this pass
                // uses the same fix even if updates keep arriving.
                val deferred = async(Dispatchers.IO) {
                    val nowLat = currentLatLng.latitude
                    val nowLng = currentLatLng.longitude
                    var apiResult: ApiResult<*>
                    // Submits every unvisited point within radius, one request at a time, and
                    // returns at the first failure. Example with radius 50: points at 20 m and 40
                    // m are submitted in order and one at 90 m is skipped. If the second request
                    // fails, the first point is already marked.
                    for (point in points) {
                        if (point.isClockedIn()) continue
                        //是否在打卡范围内
                        val metre = TencentLocationUtils.distanceBetween(
                            nowLat,
                            nowLng,
                            point.latLng.latitude,
                            point.latLng.longitude
                        )
                        if (metre <= radius) {
                            val taskClockInRequest = TaskClockInRequest()
                            taskClockInRequest.subTaskId = taskExecuteInfo?.id
                            taskClockInRequest.taskLocationId = point.dto?.id
                            taskClockInRequest.latitude = nowLat.toString()
                            taskClockInRequest.longitude = nowLng.toString()
                            taskClockInRequest.type = "1"
                            LogUtils.warn("线路巡逻-打卡.params={taskClockInRequest=$taskClockInRequest}")
                            val result = dao.submit(taskClockInRequest)
                            LogUtils.warn(
                                String.format(
                                    "%s .result=%s;errorMsg=%s",
                                    "线路巡逻-打卡结果",
                                    result.data,
                                    result.errorMsg
                                )
                            )
                            if (result.isFailed) {
                                apiResult = ApiResult.of(result.data, result.error)
                                return@async apiResult
                            } else {
                                // Marking the dto makes isClockedIn true, so the refresh in
                                // finally draws this point blue and later location updates skip
                                // it.
                                point.dto?.type = "1" //本地改变打卡状态
                            }
                        }
                    }
                    return@async ApiResult.ofError<Any>(Exception(""))
                }
                val result = deferred.await()
                if (result.isFailed) {
                    showMessage(result.errorText)
                }
            } catch (e: java.lang.Exception) {
                LogUtils.warn("线路巡逻-打卡异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                clockInJob?.cancel()
                clockInJob = null
                // Runs after every attempt, including failures and exceptions, so markers and
                // circles match the dto states.
                refreshPoints()
            }
        }
    }

    private fun stopTaskAction() {
        // Started from the confirmation dialog after stopTask has already cleared clockInJob.
        clockInJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val deferred = async(Dispatchers.IO) {
                    dao.stopTask(
                        taskExecuteInfo?.id,
                        currentLatLng.longitude.toString(),
                        currentLatLng.latitude.toString()
                    )
                }

                val result = deferred.await()
                // On success it stops location tracking, hides both layouts and posts the task id
                // on the refresh channel.
                if (result.hasError()) {
                    showMessage("结束任务失败！" + result.errorText)
                } else {
                    disableLocationTracking()
                    stopTaskLayout?.visibility = View.GONE
                    signLayout?.visibility = View.GONE
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                        .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: java.lang.Exception) {
                LogUtils.warn("线路巡逻-结束任务异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                clockInJob?.cancel()
                clockInJob = null
            }
        }
    }

    /**
     * 切换打卡布局的显示状态
     * @param visible 需设置的目标状态（显示或隐藏）
     */
    private fun setViewVisible(visible: Boolean) {
        // Skips the write when the layout is already in the target state, because this runs on
        // every location update.
        if (signLayout?.visibility == (if (visible) View.VISIBLE else View.GONE)) return
        signLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun buildCircleOptions(center: LatLng): CircleOptions {
        // Uses the same radius in metres as the distance checks. Its z-index of 1000 keeps the
        // circles beneath the markers, which use 2000.
        return CircleOptions()
            .center(center)
            .radius(radius)
            .fillColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
            .strokeColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
            .strokeWidth(1f)
            .clickable(false)
            .visible(true)
            // 层级
            .zIndex(1000)
    }

    /**
     * Holds the map overlays and parsed coordinates for one checkpoint. The server record in dto
     * decides whether it is clocked in, and type only tracks the last in-range result.
     */
    inner class PatrolPoint {
        var marker: Marker? = null
        val latLng = LatLng()
        var circle: Circle? = null
        var dto: TaskExecuteInfoDto.TaskLocationListDTO? = null
        var type: String = ""
        fun isClockedIn(): Boolean {
            return "1" == dto?.type
        }

        /**
         * Resets the coordinates as well as removing overlays, which is why getPathLatLngs copies
         * them.
         */
        fun clearOverlays() {
            removeMarker()
            removeCircle()
            resetLatLng()
        }

        fun removeCircle() {
            // Nulling the reference after removal makes repeated calls harmless; removeMarker does
            // the same.
            circle?.remove()
            circle = null
        }

        fun resetLatLng() {
            latLng.latitude = 0.0
            latLng.longitude = 0.0
        }

        fun removeMarker() {
            marker?.remove()
            marker = null
        }


    }
}
