/*
 * Drives a fixed-point guard duty task on a Tencent map. The target point comes from the first
 * task location, with an accuracy circle around it and a marker whose icon and sign-button state
 * follow that location's type and whether the latest fix is inside the circle. Location updates
 * from the base class reach onLocationUpdated, which stores the position, redraws only when the
 * inside/outside state flips, and periodically uploads the fix. The sign button re-checks
 * distance, then runs signIn, or runs authTask followed by a confirm dialog and signOut.
 * Successful sign actions post the task id on a LiveEventBus refresh channel.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.task.dao.TaskFixedPointOnDutyDao
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory.fromResource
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

class TaskFixedPointOnDuty(context: Context) : BaseTask(context) {

    /**
     * All network calls go through this dao and run on Dispatchers.IO inside the launched
     * coroutines.
     */
    private val dao = TaskFixedPointOnDutyDao()
    // "1" 表示超出范围，"0" 表示在范围内
    private var rangeState: String? = null
    /**
     * Holds the running sign-in, sign-out or verification coroutine; authTask and signIn return
     * early while it is set, and each finally block clears it.
     */
    private var job: Job? = null
    /**
     * Kept separate from job so a location upload never blocks a sign action; uploadLocation skips
     * a new upload while one is in flight.
     */
    private var uploadJob: Job? = null

    private var marker: Marker? = null
    private var circle: Circle? = null
    /**
     * Filled from the first task location in refreshTaskView and used both as circle centre and
     * marker position; reset to 0,0 before each reload.
     */
    private var targetLatLng = LatLng()
    /**
     * Last reported fix, and the coordinates the sign requests send; it stays 0,0 until the first
     * onLocationUpdated after a refresh.
     */
    private var currentLatLng = LatLng()
    /**
     * Threshold for inside/outside; it stays 0.0 when the accuracy text is missing or not numeric,
     * so any fix not exactly at the target counts as outside.
     */
    private var radius = 0.0

    /**
     * Asks the server to verify a sign-out at the current position; when the response carries a
     * data payload the user must confirm, and only onPositive calls signOut.
     */
    private fun authTask() {
        if (job != null) return
        job = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                // async/await moves the request to IO while the dialog and result handling stay on
                // Main.
                val response = async(Dispatchers.IO) {
                    dao.authTask(
                        taskExecuteInfo?.id,
                        currentLatLng.longitude.toString(),
                        currentLatLng.latitude.toString(),
                        "2"
                    )
                }.await()
                LogUtils.warn(
                    String.format(
                        "%s .result=%s;errorMsg=%s",
                        "定点值守校验结果",
                        response.data,
                        response.errorMsg
                    )
                )
                // The failure text gets the HttpException description appended only when the error
                // has that type; other errors show the bare message.
                if (response.isFailed()) {
                    var title = ""
                    if (response.error is HttpException) {
                        title = (response.error as HttpException).description
                    }
                    showMessage("任务签出校验失败！$title")
                } else {
                    // A successful response whose inner data is null is treated as a failed check
                    // as well, through the message after this block.
                    response.data.data?.let {
                        // 有提示信息时弹窗确认后再签出
                        MsgDoubleDialog(context!!).apply {
                            setTitle(context.resources.getString(R.string.btn_sign_out))
                            setPositiveText(context.resources.getString(R.string.btn_sure))
                            setNegativeText(context.resources.getString(R.string.btn_cancel))
                            setContent(it.msg)
                            setActionListener(object : MsgDoubleDialog.ActionListener {
                                override fun onNegative(v: View) {}
                                override fun onPositive(v: View) {
                                    signOut()
                                }
                            })
                        }.show()
                        // Returning here skips the fallback message but still runs finally, which
                        // clears job so signOut can start its own coroutine once the user
                        // confirms.
                        return@launch
                    }
                    showMessage("任务签出校验失败！")
                }
            } catch (e: Exception) {
                // Exceptions are only logged; the user sees no message, and finally still
                // dismisses the dialog.
                LogUtils.warn("签出异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                job = null
            }
        }
    }

    /**
     * Sends a clock-in request for the first task location with the current coordinates; on
     * success it broadcasts the task id so subscribers reload the task.
     */
    private fun signIn() {
        if (job != null) return
        job = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val response = async(Dispatchers.IO) {
                    val request = TaskClockInRequest()
                    request.subTaskId = taskExecuteInfo?.id
                    // get(0) is reached from the click handler only after it has checked the list
                    // is non-empty; a null list gives a null taskLocationId.
                    request.taskLocationId = taskExecuteInfo?.taskLocationList?.get(0)?.id
                    request.latitude = currentLatLng.latitude.toString()
                    request.longitude = currentLatLng.longitude.toString()
                    request.type = "2"
                    dao.signIn(taskExecuteInfo?.id, request)
                }.await()
                // On error the broadcast is skipped; the return still passes through finally, so
                // the loading dialog is dismissed.
                if (response.hasError()) {
                    showMessage("签到失败！" + response.errorText)
                    return@launch
                }
                LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                    .post(taskExecuteInfo?.id.orEmpty())
            } catch (e: Exception) {
                LogUtils.warn("签到异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                job?.cancel()
                job = null
            }
        }
    }

    /**
     * Builds the same request shape as signIn but with a different type code; in this class it is
     * called only from the confirm dialog opened by authTask.
     */
    private fun signOut() {
        job = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val response = async(Dispatchers.IO) {
                    val request = TaskClockInRequest()
                    request.subTaskId = taskExecuteInfo?.id
                    request.taskLocationId = taskExecuteInfo?.taskLocationList?.get(0)?.id
                    request.latitude = currentLatLng.latitude.toString()
                    request.longitude = currentLatLng.longitude.toString()
                    request.type = "3"
                    dao.signOut(taskExecuteInfo?.id, request)
                }.await()
                if (response.hasError()) {
                    showMessage("签出失败！" + response.errorText)
                    return@launch
                }
                LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                    .post(taskExecuteInfo?.id.orEmpty())
            } catch (e: Exception) {
                LogUtils.warn("签出异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                dismissDialog()
                job?.cancel()
                job = null
            }
        }
    }

    /**
     * Rebuilds map state for the current task: it clears the classification and both coordinates,
     * then reloads the target and circle, and either stops tracking or places a plain marker and
     * hides the sign layout.
     */
    private fun refreshTaskView() {
        disableLocationTracking()
        // Clearing rangeState forces the next onLocationUpdated to call refreshMarker, whichever
        // side of the circle the fix falls on.
        rangeState = null
        targetLatLng.latitude = 0.0
        targetLatLng.longitude = 0.0
        currentLatLng.latitude = 0.0
        currentLatLng.longitude = 0.0
        val taskExecuteInfoDto = taskExecuteInfo

        taskExecuteInfoDto?.taskLocationList?.let {
            if (it.isNotEmpty()) {
                it[0].apply {
                    // Unparseable coordinates fall back to 0.0; for example a latitude of "abc"
                    // puts the target at latitude 0.
                    targetLatLng.latitude = this.latitude.toDoubleOrNull() ?: 0.0
                    targetLatLng.longitude = this.longitude.toDoubleOrNull() ?: 0.0
                }
            }
        }

        startTimeView?.text = taskExecuteInfo?.startTime
        durationView?.text = taskExecuteInfo?.executionCount
        // The old circle is removed before radius is reset, so a task without accuracy text leaves
        // no old ring on the map.
        circle?.remove()
        radius = 0.0
        taskExecuteInfo?.positionAccuracy_dictText?.let {
            // Example: "50" gives radius 50.0 and a circle; "0" or "abc" leaves radius 0.0 and
            // draws no circle.
            if (it.isNotEmpty() && it.toDoubleOrNull() != null) {
                radius = it.toDouble()
                if (radius > 0) {
                    val circleOptions: CircleOptions = CircleOptions()
                        .center(targetLatLng)
                        .radius(radius)
                        .fillColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
                        .strokeColor(AppUtils.getApplication().resources.getColor(R.color.color_map_oval))
                        .strokeWidth(1f) // 设置边框宽度
                        .clickable(false)
                        .visible(true)
                        .zIndex(1000)
                    circle = mapView?.map?.addCircle(circleOptions)
                }
            }
        }
        // With task info present and isTaskDone not true, tracking stops and the method returns
        // before adding a marker; a null task or a done task falls through to the plain marker and
        // hidden layout.
        if (taskExecuteInfo != null) {
            if (taskExecuteInfo?.isTaskDone != true) {
                stopLocationTracking()
                return
            }
        }
        marker = mapView?.map?.addMarker(
            MarkerOptions(targetLatLng)
                .icon(
                    fromResource(R.mipmap.icon_map_marker_point)
                )
        )
        signLayout?.visibility = View.GONE
    }

    /**
     * Reports the fix against the task id; only errorCode 201 triggers the refresh broadcast, and
     * other codes are ignored.
     */
    private fun uploadLocation(lat: Double, lng: Double, address: String) {
        if (uploadJob != null) return
        uploadJob = scope.launch(Dispatchers.Main) {
            try {
                val response = async(Dispatchers.IO) {
                    val request = UploadLocationRequest()
                    request.latitude = lat
                    request.longitude = lng
                    request.address = address
                    request.businessId = taskExecuteInfo?.id
                    dao.uploadLocation(request)
                }.await()
                if (response.errorCode == 201) {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
                        .post(taskExecuteInfo?.id.orEmpty())
                }
            } catch (e: Exception) {
                LogUtils.warn("上传点位异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                uploadJob?.cancel()
                uploadJob = null
            }
        }
    }

    /**
     * Replaces the target marker and restyles the sign button from the first task location's type.
     * It is grey, disabled and hidden when there is no task, no locations or an unknown type, and
     * themed and enabled for types "0" and "2", where isOut picks the icon.
     */
    private fun refreshMarker(isOut: Boolean) {
        marker?.remove()
        val taskExecuteInfo = taskExecuteInfo
        if (taskExecuteInfo == null) {
            marker = mapView?.map?.addMarker(
                MarkerOptions(targetLatLng)
                    .icon(fromResource(R.mipmap.icon_map_marker_point))
            )
            // 按钮设置不可点击
            signButton?.text = AppUtils.getApplication().resources.getString(R.string.btn_sign_in)
            signButton?.setTextColor(
                AppUtils.getApplication().resources.getColor(R.color.color_tv_99)
            )
            signButton?.isEnabled = false
            signLayout?.setLayoutBackground(
                AppUtils.getApplication().resources.getColor(R.color.color_btn_grey)
            )
            signLayout?.setLayoutBackgroundTrue(
                AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_press)
            )
            signLayout?.setShadowColor(
                AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_shadow)
            )
            signLayout?.visibility = View.GONE
            return
        }
        taskExecuteInfo.apply {
            val taskLocationList = this.taskLocationList
            if (taskLocationList.isNullOrEmpty()) {
                marker = mapView?.map?.addMarker(
                    MarkerOptions(targetLatLng)
                        .icon(fromResource(R.mipmap.icon_map_marker_point))
                )
                // 按钮设置不可点击
                signButton?.text =
                    AppUtils.getApplication().resources.getString(R.string.btn_sign_in)
                signButton?.setTextColor(
                    AppUtils.getApplication().resources.getColor(R.color.color_tv_99)
                )
                signButton?.isEnabled = false
                signLayout?.setLayoutBackground(
                    AppUtils.getApplication().resources.getColor(R.color.color_btn_grey)
                )
                signLayout?.setLayoutBackgroundTrue(
                    AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_press)
                )
                signLayout?.setShadowColor(
                    AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_shadow)
                )
                signLayout?.visibility = View.GONE
                return
            }
            // Only the first location's type is read, matching the click handler and the sign
            // requests.
            when (taskLocationList[0].type) {
                "0" -> { // 未签到
                    // 范围外蓝点，范围内绿点，按钮可以点击
                    if (isOut) {
                        marker = mapView?.map?.addMarker(
                            MarkerOptions(targetLatLng)
                                .icon(fromResource(R.mipmap.icon_map_marker_bule))
                        )
                    } else {
                        marker = mapView?.map?.addMarker(
                            MarkerOptions(targetLatLng)
                                .icon(fromResource(R.mipmap.icon_map_marker_green))
                        )
                    }
                    // 按钮设置可点击
                    signButton?.text =
                        AppUtils.getApplication().resources.getString(R.string.btn_sign_in)
                    signButton?.setTextColor(
                        AppUtils.getApplication().resources.getColor(R.color.white)
                    )
                    signButton?.isEnabled = true
                    signLayout?.setLayoutBackground(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme)
                    )
                    signLayout?.setLayoutBackgroundTrue(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme_press)
                    )
                    signLayout?.setShadowColor(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme_shadow)
                    )
                    signLayout?.visibility = View.VISIBLE
                }
                "2" -> { // 签到
                    // 范围外蓝点，范围内黄点，按钮可以点击
                    if (isOut) {
                        signButton?.text =
                            AppUtils.getApplication().resources.getString(R.string.btn_sign_in)
                        marker = mapView?.map?.addMarker(
                            MarkerOptions(targetLatLng)
                                .icon(fromResource(R.mipmap.icon_map_marker_bule))
                        )
                    } else {
                        signButton?.text =
                            AppUtils.getApplication().resources.getString(R.string.btn_sign_out)
                        marker = mapView?.map?.addMarker(
                            MarkerOptions(targetLatLng)
                                .icon(fromResource(R.mipmap.icon_map_marker_yellow))
                        )
                    }
                    // 按钮设置可点击
                    signButton?.setTextColor(
                        AppUtils.getApplication().resources.getColor(R.color.white)
                    )
                    signButton?.isEnabled = true
                    signLayout?.setLayoutBackground(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme)
                    )
                    signLayout?.setLayoutBackgroundTrue(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme_press)
                    )
                    signLayout?.setShadowColor(
                        AppUtils.getApplication().resources.getColor(R.color.color_theme_shadow)
                    )
                    signLayout?.visibility = View.VISIBLE
                }
                else -> {
                    marker = mapView?.map?.addMarker(
                        MarkerOptions(targetLatLng)
                            .icon(fromResource(R.mipmap.icon_map_marker_point))
                    )
                    // 按钮设置不可点击
                    signButton?.text =
                        AppUtils.getApplication().resources.getString(R.string.btn_sign_in)
                    signButton?.setTextColor(
                        AppUtils.getApplication().resources.getColor(R.color.color_tv_99)
                    )
                    signButton?.isEnabled = false
                    signLayout?.setLayoutBackground(
                        AppUtils.getApplication().resources.getColor(R.color.color_btn_grey)
                    )
                    signLayout?.setLayoutBackgroundTrue(
                        AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_press)
                    )
                    signLayout?.setShadowColor(
                        AppUtils.getApplication().resources.getColor(R.color.color_btn_grey_shadow)
                    )
                    signLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Resets the view, then centres the camera on the new target at zoom 16 with no tilt or
     * rotation; with no valid location this lands on 0,0.
     */
    override fun onTaskInfoReceived(taskExecuteInfo: TaskExecuteInfoDto?) {
        refreshTaskView()
        val cameraPosition = CameraPosition(this.targetLatLng, 16f, 0f, 0f)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        mapView?.map?.moveCamera(cameraUpdate)
    }

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {
        // retryCount is decremented on every fix; when it reaches zero the position is uploaded
        // and the counter reset, so after setRetryCount(15) every fifteenth fix is uploaded.
        if (retryCount.decrementAndGet() == 0) {
            uploadLocation(
                locationLatLngDto.latitude,
                locationLatLngDto.longitude,
                locationLatLngDto.address
            )
            setRetryCount(15)
        }
        // Stored before classification so a click right after this fix measures from it.
        currentLatLng.latitude = locationLatLngDto.latitude
        currentLatLng.longitude = locationLatLngDto.longitude
        // Example with radius 30: fixes at 50, 60, then 20 from the target call
        // refreshMarker(true) on the first because the state was null, nothing on the second, and
        // refreshMarker(false) on the third.
        when {
            TencentLocationUtils.distanceBetween(
                locationLatLngDto.latitude,
                locationLatLngDto.longitude,
                targetLatLng.latitude,
                targetLatLng.longitude
            ) > radius -> {
                if (rangeState.isNullOrEmpty() || rangeState == "0") {
                    refreshMarker(true)
                }
                rangeState = "1"
            }
            else -> {
                if (rangeState.isNullOrEmpty() || rangeState == "1") {
                    refreshMarker(false)
                }
                rangeState = "0"
            }
        }
    }

    /**
     * The click handler measures distance again from currentLatLng at click time rather than
     * reading rangeState; before any fix that position is 0,0.
     */
    override fun onViewBound(view: View?) {
        signButton?.setOnClickBlock {
            val taskLocationList = taskExecuteInfo?.taskLocationList
            if (taskLocationList.isNullOrEmpty()) {
                showMessage(AppUtils.getApplication().resources.getString(R.string.tip_sign_in_fail))
                return@setOnClickBlock
            }
            val mTaskLocation = taskLocationList[0]
            val distance = TencentLocationUtils.distanceBetween(
                currentLatLng.latitude,
                currentLatLng.longitude,
                targetLatLng.latitude,
                targetLatLng.longitude
            )
            // Example: with radius 30 and distance 31, the out-of-range tip is shown and no
            // request is sent.
            if (distance > radius) {
                showMessage(
                    AppUtils.getApplication().resources
                        .getString(R.string.tip_sign_in_fail_out_range)
                )
                return@setOnClickBlock
            }
            // Type "0" goes straight to signIn; type "2" goes through authTask, which may end in
            // signOut.
            when (mTaskLocation.type) {
                "0" -> {
                    signIn()
                }
                "2" -> {
                    authTask()
                }
                else -> {
                    showMessage("无需重复签到!")
                }
            }
        }
    }

    /**
     * Cancels only the sign coroutine, which makes its finally block run; an upload in flight is
     * left to finish.
     */
    override fun destroy() {
        job?.cancel()
        job = null
    }
}
