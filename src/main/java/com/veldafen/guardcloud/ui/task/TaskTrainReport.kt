/*
 * Runs a map-based check-in screen for one task location. It reads the task's first location and
 * accuracy radius, draws the radius circle and a marker, and switches the sign-in button between
 * active and greyed out depending on whether the device is inside the circle. onTaskInfoReceived
 * calls refreshView to rebuild this state from taskExecuteInfo and then centres the camera.
 * onLocationUpdated keeps currentLocation current, uploads the position on a countdown, and
 * redraws the button only when the inside/outside state flips. Sign-in and upload run their
 * requests on the IO dispatcher and post a refresh event when they succeed; their Job fields keep
 * two requests of the same kind from overlapping.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.ui.task.dao.TaskTrainReportDao
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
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
import app.res.ColorRes
import app.res.MipmapRes
import app.res.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TaskTrainReport(
    context: Context
) : BaseTask(context) {

    private val dao: TaskTrainReportDao = TaskTrainReportDao()

    /**
     * Both points are changed in place rather than reassigned, and 0.0/0.0 stands for "not known
     * yet".
     */
    private var targetLocation: LatLng = LatLng()
    private var currentLocation: LatLng = LatLng()

    /**
     * Holds "0" when inside the radius and "1" when outside. refreshView resets it to null, so the
     * next location update always redraws the button and marker.
     */
    private var lastInRange: String? = null
    private var accuracyCircle: Circle? = null
    /**
     * Stays 0.0 when the dictionary text is missing, not numeric or not positive. In that case any
     * nonzero distance counts as outside.
     */
    private var accuracyRadius: Double = 0.0
    private var signInJob: Job? = null
    private var uploadJob: Job? = null
    private var positionMarker: Marker? = null

    override fun onViewBound(view: View?) {
        // Rechecks the distance against the latest currentLocation on every click, because the
        // button is enabled even while the device is outside the circle.
        signButton?.setOnClickBlock {
            val taskLocationList = taskExecuteInfo?.taskLocationList
            if (taskLocationList.isNullOrEmpty()) {
                showMessage(AppUtils.getApplication().resources.getString(ResourceIds.tip_sign_in_fail))
                return@setOnClickBlock
            }
            val taskLocationDto = taskLocationList[0]
            val distance =
                TencentLocationUtils.distanceBetween(currentLocation.latitude, currentLocation.longitude, targetLocation.latitude, targetLocation.longitude)
            // With a radius of 100 and a measured distance of 120, this shows the out-of-range tip
            // and no request is sent.
            if (distance > accuracyRadius) {
                showMessage(AppUtils.getApplication().resources.getString(ResourceIds.tip_sign_in_fail_out_range))
                return@setOnClickBlock
            }
            // Type "0" is the not-yet-signed state, the same value updateSignInState uses to offer
            // the active button.
            if (taskLocationDto.type == "0") {
                signIn()
            } else
                showMessage("无需重复签到!")
        }
    }

    override fun destroy() {
        // Clearing the field together with cancelling lets signIn start again later, since signIn
        // returns early while the field is non-null.
        signInJob?.cancel()
        signInJob = null
    }

    fun refreshView() {
        disableLocationTracking()
        startTimeView?.text = taskExecuteInfo?.startTime
        durationView?.text = taskExecuteInfo?.executionCount
        // Both points are zeroed first so that stale coordinates from an earlier task never
        // remain. If the list is empty or a coordinate fails to parse, the target stays at 0.0.
        targetLocation.apply { latitude = .0;longitude = .0; }
        currentLocation.apply { latitude = .0;longitude = .0; }
        taskExecuteInfo?.taskLocationList?.run {
            if (isNotEmpty()) {
                val location = get(0)
                targetLocation.apply {
                    this.latitude = location.latitude.toDoubleOrNull() ?: .0
                    this.longitude = location.longitude.toDoubleOrNull() ?: .0
                }
            }
        }
        // Removes the previous circle so that repeated refreshes do not stack circles on the map.
        accuracyCircle?.remove()
        lastInRange = null
        accuracyRadius = .0
        // "50" gives a radius of 50 and draws the circle. "abc" or "0" leaves the radius at 0.0
        // and draws no circle.
        taskExecuteInfo?.positionAccuracy_dictText?.run {
            if (isNotEmpty() && toDoubleOrNull() != null) {
                accuracyRadius = toDouble()
                if (accuracyRadius > .0) {
                    val circleOptions = CircleOptions()
                        .center(targetLocation)
                        .radius(accuracyRadius)
                        .fillColor(AppUtils.getApplication().resources.getColor(ColorRes.color_map_oval))
                        .strokeColor(AppUtils.getApplication().resources.getColor(ColorRes.color_map_oval))
                        .strokeWidth(1f)
                        .clickable(false)
                        .visible(true)
                        .zIndex(1000)
                    accuracyCircle = mapView?.map?.addCircle(circleOptions)
                }
            }
        }
        // When task info exists and the task is not done, the method stops here, so it neither
        // adds the plain marker nor hides the sign layout. Those two steps run only for a finished
        // task or when taskExecuteInfo is null.
        if (taskExecuteInfo != null && taskExecuteInfo?.isTaskDone != true) {
            stopLocationTracking()//非完成状态返回
            return
        }
        val markerOptions = MarkerOptions(targetLocation)
            .icon(BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_point))
        positionMarker = mapView?.map?.addMarker(markerOptions)
        signLayout?.visibility = View.GONE
    }

    override fun onTaskInfoReceived(taskInfo: TaskExecuteInfoDto?) {
        refreshView()
        //移动地图中心坐标
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(targetLocation, 16f, 0f, 0f))
        mapView?.map?.moveCamera(cameraUpdate)
    }

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {
        // retryCount goes down by one per location update, and an upload fires only when it
        // reaches exactly zero. setRetryCount(15) then restarts the countdown.
        if (retryCount.decrementAndGet() == 0) {
            uploadLocation(locationLatLngDto.latitude, locationLatLngDto.longitude, locationLatLngDto.address)
            setRetryCount(15)//倒计时间
        }
        currentLocation.latitude = locationLatLngDto.latitude
        currentLocation.longitude = locationLatLngDto.longitude
        //获取距离
        val distance = TencentLocationUtils.distanceBetween(locationLatLngDto.latitude, locationLatLngDto.longitude, targetLocation.latitude, targetLocation.longitude)
        //判断是否在圈内
        val tag = if (distance > accuracyRadius) "1" else "0"
        if (tag != lastInRange) {
            //更新按钮显示逻辑
            updateSignInState(tag == "1")
        }
        lastInRange = tag
    }

    /**
     * change is true when the device is outside the circle. Each call removes the old marker
     * before adding a new one, so only one marker is kept.
     */
    private fun updateSignInState(change: Boolean) {
        positionMarker?.remove()
        // With no task locations the button is disabled and greyed, and its layout is hidden.
        if (taskExecuteInfo?.taskLocationList.isNullOrEmpty()) {
            val markerOptions = MarkerOptions(targetLocation)
                .icon(BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_point))
            positionMarker = mapView?.map?.addMarker(markerOptions)
            signButton?.apply {
                text = AppUtils.getApplication().resources.getString(ResourceIds.btn_sign_in)
                setTextColor(AppUtils.getApplication().resources.getColor(ColorRes.color_tv_99))
                isEnabled = false
            }
            signLayout?.apply {
                setLayoutBackground(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey))
                setLayoutBackgroundTrue(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey_press))
                setShadowColor(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey_shadow))
                visibility = View.GONE
            }
            return
        }
        // The list is known to be non-empty here because of the check above, and only its first
        // entry decides the state.
        val status = taskExecuteInfo!!.taskLocationList[0].type
        if (status == "0") {
            // Not yet signed: the marker is grey when outside and green when inside. The button
            // stays enabled either way, and the click handler enforces the distance.
            val markerDrawable = if (change) MipmapRes.icon_map_marker_grey else MipmapRes.icon_map_marker_green
            val markerOptions = MarkerOptions(targetLocation)
                .icon(BitmapDescriptorFactory.fromResource(markerDrawable))
            positionMarker = mapView?.map?.addMarker(markerOptions)
            signButton?.apply {
                text = AppUtils.getApplication().resources.getString(ResourceIds.btn_sign_in)
                setTextColor(AppUtils.getApplication().resources.getColor(ColorRes.white))
                isEnabled = true
            }
            signLayout?.apply {
                setLayoutBackground(AppUtils.getApplication().resources.getColor(ColorRes.color_theme))
                setLayoutBackgroundTrue(AppUtils.getApplication().resources.getColor(ColorRes.color_theme_press))
                setShadowColor(AppUtils.getApplication().resources.getColor(ColorRes.color_theme_shadow))
                visibility = View.VISIBLE
            }
        } else {//已签到
            // Already signed: the marker is blue, and the button shows the done text and is
            // disabled.
            signButton?.text = AppUtils.getApplication().resources.getString(ResourceIds.btn_sign_in_done)
            val markerOptions = MarkerOptions(targetLocation)
                .icon(BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_bule))
            positionMarker = mapView?.map?.addMarker(markerOptions)
            signButton?.apply {
                setTextColor(AppUtils.getApplication().resources.getColor(ColorRes.color_tv_99))
                isEnabled = false
            }
            signLayout?.apply {
                setLayoutBackground(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey))
                setLayoutBackgroundTrue(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey_press))
                setShadowColor(AppUtils.getApplication().resources.getColor(ColorRes.color_btn_grey_shadow))
                visibility = View.VISIBLE
            }
        }
    }

    private fun uploadLocation(lat: Double, lng: Double, address: String) {
        // Only one upload can be in flight. A countdown that expires during an upload is dropped,
        // not queued.
        if (uploadJob != null) return
        uploadJob = scope.launch(Dispatchers.Main) {
            try {
                val data = async(Dispatchers.IO) {
                    val request = UploadLocationRequest()
                    request.latitude = lat
                    request.longitude = lng
                    request.address = address
                    request.businessId = taskExecuteInfo?.id
                    dao.uploadLocation(request)
                }.await()
                // Only errorCode 201 posts the refresh event with the task id, and any other code
                // is ignored.
                if (data.errorCode == 201) {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH").post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                LogUtils.warn("上传点位异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                // Clearing the field in finally means a failed or thrown upload still lets the
                // next countdown start a new one.
                uploadJob?.cancel()
                uploadJob = null
            }
        }
    }

    private fun signIn() {
        // Repeated clicks while a sign-in is pending are ignored.
        if (signInJob != null) return
        signInJob = scope.launch(Dispatchers.Main) {
            try {
                showLoadingDialog()
                val data = async(Dispatchers.IO) {
                    val taskClockInRequest = TaskClockInRequest()
                    taskClockInRequest.subTaskId = taskExecuteInfo?.id
                    taskClockInRequest.taskLocationId = taskExecuteInfo?.taskLocationList?.get(0)?.id
                    // The coordinates are read when the IO block runs, so they are the latest
                    // position at that moment rather than the one the click handler checked.
                    taskClockInRequest.latitude = currentLocation.latitude.toString()
                    taskClockInRequest.longitude = currentLocation.longitude.toString()
                    taskClockInRequest.type = "2"
                    dao.signIn(taskExecuteInfo?.id, taskClockInRequest)
                }.await()
                // A response with an error shows its errorText. Only a clean response posts the
                // refresh event for this task id.
                if (data.hasError()) {
                    showMessage("签到失败！" + data.errorText)
                } else {
                    LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH").post(taskExecuteInfo?.id ?: "")
                }
            } catch (e: Exception) {
                LogUtils.warn("签到异常=" + ErrorUtils.toStackTrace(e))
            } finally {
                // The loading dialog is dismissed and the guard cleared on every path, including
                // when an exception is thrown.
                dismissDialog()
                signInJob?.cancel()
                signInJob = null
            }
        }
    }
}
