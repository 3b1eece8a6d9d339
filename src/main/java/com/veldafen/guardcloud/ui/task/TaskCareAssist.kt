/*
 * Runs the map screen for a care-assist task. It shows the task's first location as a marker, with
 * a radius circle when one is set, follows the device position, and turns taps on the sign button
 * into sign-in, sign-out-check or sign-out requests. Each server call runs on Dispatchers.IO
 * inside a coroutine launched on the main dispatcher from scope. signIn and authTask return early
 * while pendingJob is set, and uploadLocation does the same while uploadJob is set.
 * onTaskInfoReceived resets state through refreshUi, and each onLocationUpdated then stores the
 * position, measures its distance to taskLocation against locationRadius, and redraws the marker
 * when the in/out state changes.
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
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.task.dao.TaskCareAssistDao
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.veldafen.guardcloud.R

class TaskCareAssist(context: Context) : BaseTask(context) {
    /**
     * Set while a sign-in, sign-out check or sign-out coroutine runs; signIn and authTask return
     * early when it is non-null, and each of those coroutines nulls it in its finally block so the
     * next tap can start a request.
     */
    private var pendingJob: Job? = null
    /**
     * Same guard for location uploads, so at most one upload coroutine started here is active at a
     * time.
     */
    private var uploadJob: Job? = null
    private var mCircleOverlay: Circle? = null
    /**
     * Allowed distance from the task location, parsed from positionAccuracy_dictText in refreshUi;
     * it stays 0.0 when that text is missing or not a number, so any nonzero distance counts as
     * out of range.
     */
    private var locationRadius: Double = 0.0
    private var mLocationMarker: Marker? = null
    /**
     * "0" after an in-range update, "1" after an out-of-range one, null after refreshUi;
     * updateMarker runs only on the first update or when this value flips.
     */
    private var lastStatus: String? = null
    /**
     * Mutated in place rather than reassigned; refreshUi zeroes it and refills it from the first
     * task location.
     */
    private val taskLocation: LatLng = LatLng()
    /**
     * Filled by onLocationUpdated and read by the sign requests and the click distance check;
     * before the first update it holds 0.0/0.0.
     */
    private val currentLocation: LatLng = LatLng()

    private val dao: TaskCareAssistDao = TaskCareAssistDao()

    private fun getColor(id: Int) =
            AppUtils.getApplication().resources.getColor(id)

    private fun getString(id: Int) =
            AppUtils.getApplication().resources.getString(id)

    /**
     * Places the given icon at taskLocation; returns null when mapView or its map is null, leaving
     * mLocationMarker null.
     */
    private fun addMarker(res: Int): Marker? {
        val options = MarkerOptions(taskLocation)
                .icon(BitmapDescriptorFactory.fromResource(res))
        return mapView?.map?.addMarker(options)
    }

    //无任务位置图标
    private fun showNoTaskMarker() {
        // Used when there is no usable location type: a point marker, with a grey disabled button
        // whose layout is then hidden.
        mLocationMarker = addMarker(R.mipmap.icon_map_marker_point)
        signButton?.setText(getString(R.string.btn_sign_in))
        signButton?.setTextColor(getColor(R.color.color_tv_99))
        signButton?.isEnabled = false
        signLayout?.setLayoutBackground(getColor(R.color.color_btn_grey))
        signLayout?.setLayoutBackgroundTrue(getColor(R.color.color_btn_grey_press))
        signLayout?.setShadowColor(getColor(R.color.color_btn_grey_shadow))
        signLayout?.visibility = View.GONE
    }

    /**
     * 检查是否签出
     * */
    private fun authTask() {
        // A second tap while a request is running is ignored.
        if (pendingJob != null) return
        pendingJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val task = async(Dispatchers.IO) {
                    // Check type "2", with longitude passed before latitude in that argument
                    // order.
                    dao.authTask(
                            taskExecuteInfo?.id,
                            currentLocation.longitude.toString(),
                            currentLocation.latitude.toString(),
                            "2"
                    )
                }
                val response = task.await()
                LogUtils.warn(
                        "关爱帮扶校验结果 .result=%s;errorMsg=%s"
                                .format(response.data, response.errorMsg)
                )
                if (response.isFailed) {
                    val e = response.error
                    val msg = if (e is HttpException) e.description else ""
                    showMessage("任务签出校验失败！$msg")
                } else {
                    // The payload is itself a BaseResponse whose data is the check result; any
                    // other type throws ClassCastException, which the catch below only logs.
                    val data = (response.data as BaseResponse<*>).data as TaskStopAuthDto?
                    val res = data
                    if (res != null) {
                        // Throws if context is null; that exception is also caught and logged.
                        val dialog = MsgDoubleDialog(context!!)
                        dialog.setTitle(dialog.context.resources.getString(R.string.btn_sign_out))
                        dialog.setPositiveText(
                                dialog.context.resources.getString(R.string.btn_sure))
                        dialog.setNegativeText(
                                dialog.context.resources.getString(R.string.btn_cancel))
                        dialog.setContent(res.msg)
                        dialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                            override fun onPositive(dialogView: View?) {
                                // Only confirming the dialog sends the actual sign-out; cancelling
                                // does nothing.
                                signOut()
                            }

                            override fun onNegative(dialogView: View?) {
                            }
                        })
                        dialog.run {
                            show()
                        }
                    } else {
                        showMessage("任务签出校验失败！")
                    }
                }
            } catch (e: Exception) {
                LogUtils.warn("签出异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                // The finally block runs once the dialog is shown, not when it is answered, so
                // pendingJob is already null by the time onPositive calls signOut.
                dismissDialog()
                pendingJob = null
            }
        }
    }

    /**
     * 是否没有任务位置
     * */
    private fun hasTaskLocation(): Boolean {
        val locationList = taskExecuteInfo?.taskLocationList
        // Returns true when there is no usable task location: a null or empty list, or a first
        // entry with an empty id. Callers treat false as "a location exists".
        return locationList.isNullOrEmpty() || locationList[0].id.isNullOrEmpty()
    }

    /**
     *  更新标记
     *  @param  outOfRange 当前位置是否超出范围
     * */
    private fun updateMarker(outOfRange: Boolean) {
        // Removes the previous marker first so a redraw does not stack a second one on the map.
        mLocationMarker?.remove()
        val taskExecuteInfo = taskExecuteInfo
        val locationList = taskExecuteInfo?.taskLocationList
        if (taskExecuteInfo == null || locationList.isNullOrEmpty()) {
            showNoTaskMarker()
        } else {
            val location = locationList[0]
            // Only the first location's type decides the icon: type "0" means sign-in, "2" means
            // sign-out, and anything else falls back to the disabled no-task state.
            when (location.type) {
                "0" -> {
                    //位置签到
                    mLocationMarker = addMarker(
                            if (outOfRange) R.mipmap.icon_map_marker_bule
                            else R.mipmap.icon_map_marker_green
                    )
                    signButton?.setText(getString(R.string.btn_sign_in))
                    signButton?.setTextColor(getColor(R.color.white))
                    signButton?.isEnabled = true
                    signLayout?.setLayoutBackground(getColor(R.color.color_theme))
                    signLayout?.setLayoutBackgroundTrue(getColor(R.color.color_theme_press))
                    signLayout?.setShadowColor(getColor(R.color.color_theme_shadow))
                    signLayout?.visibility = View.VISIBLE

                }
                "2" -> {
                    //位置签出
                    if (outOfRange) {
                        signButton?.setText(getString(R.string.btn_sign_in))
                        mLocationMarker = addMarker(R.mipmap.icon_map_marker_bule)
                    } else {
                        signButton?.setText(getString(R.string.btn_sign_out))
                        mLocationMarker = addMarker(R.mipmap.icon_map_marker_yellow)
                    }
                    signButton?.setTextColor(getColor(R.color.white))
                    signButton?.isEnabled = true
                    signLayout?.setLayoutBackground(getColor(R.color.color_theme))
                    signLayout?.setLayoutBackgroundTrue(getColor(R.color.color_theme_press))
                    signLayout?.setShadowColor(getColor(R.color.color_theme_shadow))
                    signLayout?.visibility = View.VISIBLE
                }
                else -> {
                    showNoTaskMarker()
                }
            }
        }
    }

    /**
     * 签到
     * */
    private fun signIn() {
        if (pendingJob != null) return
        pendingJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val task = async(Dispatchers.IO) {
                    val request = TaskClockInRequest()
                    request.subTaskId = taskExecuteInfo?.id
                    // Sends the first location's id, or null when the list is missing or empty;
                    // get(0) on an empty, non-null list would throw and be logged by the catch.
                    request.taskLocationId = taskExecuteInfo?.taskLocationList?.get(0)?.id
                    request.latitude = currentLocation.latitude.toString()
                    request.longitude = currentLocation.longitude.toString()
                    // Type "2" marks a sign-in here; signOut sends "3".
                    request.type = "2"
                    dao.signIn(taskExecuteInfo?.id, request)
                }
                val response = task.await()
                if (response.isFailed) {
                    showMessage("签到失败！" + response.errorText)
                } else {
                    // On success the task id (or an empty string when there is no id) is posted
                    // under the refresh key so subscribers reload the task.
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                            .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                LogUtils.warn("签到异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                pendingJob?.cancel()
                pendingJob = null
            }
        }
    }

    /**
     * Resets the screen for new task info. It disables tracking, clears lastStatus so the next
     * location update redraws the marker, and zeroes both coordinates before refilling them.
     */
    private fun refreshUi() {
        disableLocationTracking()
        lastStatus = null
        taskLocation.latitude = 0.0
        taskLocation.longitude = 0.0
        currentLocation.latitude = 0.0
        currentLocation.longitude = 0.0

        val noLocation = hasTaskLocation()
        if (!noLocation) {
            val locationList = taskExecuteInfo?.taskLocationList
            if (!locationList.isNullOrEmpty()) {
                val locationDto = locationList[0]
                // Coordinates that fail to parse become 0.0 instead of throwing.
                taskLocation.latitude = locationDto.latitude.toDoubleOrNull() ?: 0.0
                taskLocation.longitude = locationDto.longitude.toDoubleOrNull() ?: 0.0
            }

            //清除之前的气泡圆
            if (mCircleOverlay != null) {
                mCircleOverlay?.remove()
            }
            //重新定义气泡圆
            locationRadius = 0.0
            // For example, "100" gives locationRadius 100.0 and a circle of that radius around
            // taskLocation; "0" or a negative value sets the radius but draws no circle, and null
            // or unparsable text leaves it 0.0.
            val radius = taskExecuteInfo?.positionAccuracy_dictText?.toDoubleOrNull()
            if (radius != null) {
                locationRadius = radius
                if (locationRadius > 0) {
                    val options = CircleOptions().center(taskLocation)
                            .radius(locationRadius)
                            .fillColor(getColor(R.color.color_map_oval))
                            .strokeColor(getColor(R.color.color_map_oval))
                            .strokeWidth(1f)
                            .clickable(false)
                            .visible(true)
                            .zIndex(1000)
                    mCircleOverlay = mapView?.map?.addCircle(options)
                }
            }
        } else {
            // 任务位置数量：0个，显示
            val locationList = taskExecuteInfo?.taskLocationList
            // No usable location: a single entry shows the sign-out label, several entries hide
            // the button, and an empty or null list shows the sign-in label.
            if (!locationList.isNullOrEmpty()) {
                if (locationList.size == 1) {
                    // 任务位置数量：1个，显示
                    signButton?.setText(getString(R.string.btn_sign_out))
                    signLayout?.visibility = View.VISIBLE
                } else {
                    signLayout?.visibility = View.GONE
                }
            } else {
                signButton?.setText(getString(R.string.btn_sign_in))
                signLayout?.visibility = View.VISIBLE
            }
        }

        // 设置开始时间和执行次数
        startTimeView?.text = taskExecuteInfo?.startTime
        durationView?.text = taskExecuteInfo?.executionCount

        //如果任务还未完成，刷新当前位置
        if (taskExecuteInfo != null && taskExecuteInfo?.isTaskDone != true) {
            stopLocationTracking()
            return
        }
        // Reached only when task info is null or the task is done; tracking starts only when a
        // usable location exists, otherwise a static point marker is placed.
        if (!hasTaskLocation()) {
            mLocationMarker = addMarker(R.mipmap.icon_map_marker_point)
        } else {
            startLocationTracking()
        }
        signLayout?.visibility = View.GONE

    }

    private fun signOut() {
        // Unlike signIn and authTask, this does not check pendingJob first; it is reached from the
        // authTask confirmation dialog.
        pendingJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val task = async(Dispatchers.IO) {
                    val request = TaskClockInRequest()
                    request.subTaskId = taskExecuteInfo?.id
                    request.taskLocationId = taskExecuteInfo?.taskLocationList?.get(0)?.id
                    request.latitude = currentLocation.latitude.toString()
                    request.longitude = currentLocation.longitude.toString()
                    // Type "3" marks the sign-out, against "2" for sign-in.
                    request.type = "3"
                    dao.signOut(taskExecuteInfo?.id, request)
                }
                val response = task.await()

                if (response.isFailed) {
                    showMessage("签出失败！" + response.errorText)
                } else {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                            .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                LogUtils.warn("签出异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                pendingJob?.cancel()
                pendingJob = null
            }
        }
    }

    private fun uploadLocation(latitude: Double, longitude: Double, address: String) {

        if (uploadJob != null) return
        uploadJob = scope.launch(Dispatchers.Main) {
            try {
                val task = async(Dispatchers.IO) {
                    val request = UploadLocationRequest()
                    request.latitude = latitude
                    request.longitude = longitude
                    request.address = address
                    request.businessId = taskExecuteInfo?.id //任务ID
                    dao.uploadLocation(request)
                }
                val response = task.await()
                // Only error code 201 triggers the task refresh broadcast; other results are
                // ignored here.
                if (response.errorCode == 201) {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                            .post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                LogUtils.warn("上传点位异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                // Nulling uploadJob lets the next scheduled update start a new upload.
                uploadJob?.cancel()
                uploadJob = null
            }
        }
    }

    /**
     * Cancels only the sign-request job; an upload in flight is not cancelled here.
     */
    override fun destroy() {
        pendingJob?.cancel()
        pendingJob = null
    }

    override fun onViewBound(view: View?) {
        // Routes a tap by whether a usable task location exists. With one, the distance check
        // decides first, then the first entry's type; without one, the list size picks sign-in,
        // sign-out check or a "no need to sign again" message.
        signButton?.setOnClickBlock {
            val locationList = taskExecuteInfo?.taskLocationList
            val noTaskLocation = hasTaskLocation()
            if (!noTaskLocation) {
                //有位置信息
                if (locationList.isNullOrEmpty()) {
                    showMessage(getString(R.string.tip_sign_in_fail))
                    return@setOnClickBlock
                }
                val radius = TencentLocationUtils.distanceBetween(
                        currentLocation.latitude,
                        currentLocation.longitude,
                        taskLocation.latitude,
                        taskLocation.longitude
                )

                // For example, with locationRadius 100.0, a distance of 120.0 shows the
                // out-of-range message and sends no request.
                if (radius > locationRadius) {
                    showMessage(getString(R.string.tip_sign_in_fail_out_range))
                    return@setOnClickBlock
                }
                val location = locationList[0]
                when (location.type) {
                    "0" -> {
                        //位置签到
                        signIn()
                    }
                    "2" -> {
                        //位置签出
                        authTask()
                    }
                    else -> {
                        showMessage("无需重复签到!")
                    }
                }
            } else {
                //没有位置信息
                if (locationList.isNullOrEmpty()) {
                    //任务签到
                    signIn()
                } else if (locationList.size == 1) {
                    //任务签出
                    authTask()
                } else {
                    showMessage("无需重复签到!")
                }
            }
        }
    }

    /**
     * The dto argument is not read; refreshUi works from taskExecuteInfo.
     */
    override fun onTaskInfoReceived(dto: TaskExecuteInfoDto?) {
        refreshUi()
        //如果有任务位置，则把地图移到任务位置
        if (!hasTaskLocation()) {
            // A usable location centres the map on it at zoom 16 with no tilt or rotation.
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(taskLocation, 16f, 0f, 0f)
            )
            mapView?.map?.moveCamera(cameraUpdate)
        }
    }

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {

        // Decrements the counter on every update; only the update that brings it to exactly 0
        // uploads, and then 15 is passed to setRetryCount.
        if (retryCount.decrementAndGet() == 0) {
            val latitude = locationLatLngDto.latitude
            val longitude = locationLatLngDto.longitude
            val address = locationLatLngDto.address
            uploadLocation(latitude, longitude, address)
            setRetryCount(15)
        }

        currentLocation.latitude = locationLatLngDto.latitude
        currentLocation.longitude = locationLatLngDto.longitude

        //如果存在位置信息，则判断是否在位置信息范围之内
        if (!hasTaskLocation()) {
            // For example, with lastStatus "0" and a distance of 120.0 against a radius of 100.0,
            // the marker is redrawn as out of range and lastStatus becomes "1". A further
            // out-of-range update leaves the marker as it is.
            val radius = TencentLocationUtils.distanceBetween(
                    locationLatLngDto.latitude,
                    locationLatLngDto.longitude,
                    taskLocation.latitude,
                    taskLocation.longitude)

            var newStatus = "0"
            if (radius > locationRadius) {
                if (lastStatus.isNullOrEmpty() || lastStatus == "0") updateMarker(true)
                newStatus = "1"
            } else {
                if (lastStatus.isNullOrEmpty() || lastStatus == "1") updateMarker(false)
            }
            lastStatus = newStatus
        } else {
            //更新地图中心
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(currentLocation, 16f, 0f, 0f)
            )
            mapView?.map?.moveCamera(cameraUpdate)
        }
    }
}
