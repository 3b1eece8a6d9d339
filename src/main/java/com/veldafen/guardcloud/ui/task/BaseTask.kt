/*
 * Base for the task screens, one subclass per task type, sharing views, dialogs and location
 * handling. bindViews stores the map and looks up the common views. It attaches this object to the
 * location receiver and then calls onViewBound. onTaskExecute stores the task info, passes it to
 * the subclass and makes this object the map's location source. Broadcast fixes go through
 * onLocationReceived to the subclass and to the listener the map handed over in activate. Call
 * bindViews first: before it, mapView is null, so the map setup is skipped and no fixes arrive.
 */
package com.veldafen.guardcloud.ui.task

import callback.LocationCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.location.Location
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.res.IdRes
import app.res.ResourceIds
import com.lihang.ShadowLayout
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.utils.ToastUtils
import com.veldafen.guardcloud.widget.dialog.TipDialog
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.MapView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseTask(context: Context) : TaskExecuteCallback, LocationSource,
    LocationCallback {

    companion object

    private var rootView: View? = null
    var taskExecuteInfo: TaskExecuteInfoDto? = null
        private set
    var mapView: MapView? = null
        private set

    //==================================开始任务相关==================================
    //任务执行布局
    private var taskExecuteLayout: LinearLayout? = null

    //任务开始时间
    var startTimeView: TextView? = null
        private set

    //任务持续时间布局
    private var durationLayout: LinearLayout? = null

    //任务当前持续时间
    var durationView: TextView? = null
        private set

    //签到
    var signButton: TextView? = null
        private set

    //停止任务按钮
    var stopTaskButton: TextView? = null
        private set

    //停止任务布局
    var stopTaskLayout: ShadowLayout? = null
        private set

    //签到布局
    var signLayout: ShadowLayout? = null
        private set

    //tip布局
    var tipView: AppCompatTextView? = null
        private set

    //对话框
    private var dialog: TipDialog? = null

    //收到定位后是否停止定位
    private var locationEnabled = false

    //定位监听
    private var locationListener: LocationSource.OnLocationChangedListener? = null

    //重试次数，初始为5
    val retryCount = AtomicInteger(5)
    /**
     * Runs on the main thread; the SupervisorJob keeps one failing child from cancelling the scope
     * or its other children.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    //任务执行
    override fun onTaskExecute(taskExecuteInfo: TaskExecuteInfoDto?) {
        this.taskExecuteInfo = taskExecuteInfo
        onTaskInfoReceived(taskExecuteInfo)
        // Makes this the map's location source, so the map calls activate and supplies the
        // listener that onLocationReceived feeds.
        mapView?.map?.setLocationSource(this)
        mapView?.map?.setMaxZoomLevel(17)
    }

    //定位广播
    private val locationReceiver: BroadcastReceiver = LocationBroadcastUtils.createLocationReceiver()

    var context: Context? = context
        private set

    /**
     * 获得任务执行信息回调
     *
     */
    abstract fun onTaskInfoReceived(dto: TaskExecuteInfoDto?)

    /**
     * 监听定位信息回调
     *
     */
    abstract fun onLocationUpdated(locationLatLngDto: LocationLatLngDto)

    /**
     * 页面引用成功回调
     */
    abstract fun onViewBound(view: View?)


    /**
     * 定位结果回调
     */
    override fun onLocationReceived(locationLatLngDto: LocationLatLngDto) {
        onLocationUpdated(locationLatLngDto)
        // Only latitude and longitude are copied, plus the provider name. If the map has not
        // activated this source the listener is null, and only the subclass sees the fix.
        val location = Location(locationLatLngDto.provider).apply {
            latitude = locationLatLngDto.latitude
            longitude = locationLatLngDto.longitude
        }
        locationListener?.onLocationChanged(location)
        // A true flag (startLocationTracking) makes the first fix unregister the receiver and hide
        // the map's location layer; false keeps updates coming.
        if (locationEnabled) {
            //单次定位，收到定位后停止
            disableLocationTracking()
        }
    }


    /**
     * 开启地图定位并注册定位广播
     */
    fun setLocationEnabled(enabled: Boolean) {
        // The flag decides only whether tracking ends after one fix; the location layer is
        // switched on and the receiver registered either way.
        locationEnabled = enabled
        mapView?.map?.isMyLocationEnabled = true
        //注册定位广播
        LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
    }

    /**
     * 取消定位
     */
    fun disableLocationTracking() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
        mapView?.map?.isMyLocationEnabled = false
    }


    /**
     * 绑定相关控件，并注入定位回调
     */
    fun bindViews(view: View?, mapView: MapView?) {
        rootView = view
        this.mapView = mapView
        taskExecuteLayout = view?.findViewById(IdRes.layout_task_execute_info)
        startTimeView = view?.findViewById(IdRes.tv_task_execute_start_time)
        durationLayout = view?.findViewById(IdRes.layout_task_execute_duration)
        durationView = view?.findViewById(IdRes.tv_task_execute_duration)
        signButton = view?.findViewById(IdRes.btn_sign)
        signLayout = view?.findViewById(IdRes.layout_sign)
        stopTaskButton = view?.findViewById(IdRes.btn_stop_task)
        stopTaskLayout = view?.findViewById(IdRes.layout_stop_task)
        tipView =  view?.findViewById(IdRes.tv_tip)
        //注入定位回调，在定位成功的时候回调方法
        if (locationReceiver is LocationReceiver) {
            // Only a LocationReceiver can hold this callback; with any other receiver, broadcasts
            // never reach onLocationReceived.
            locationReceiver.setCallback(this)
        }
        // Called last, so the subclass sees every view field already looked up.
        onViewBound(rootView)
    }


    /**
     * 展示Toast消息
     */
    fun showMessage(message: String?) {
        dismissDialog()
        ToastUtils.show(message)
    }

    /**
     * 展示提示对话框信息
     */
    fun showTipDialog(message: String?) {
        (context ?: return).let {
            // Cancels a dialog still showing, so only one TipDialog is on screen at a time.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.cancel()
            }
            // The context must be an AppCompatActivity, or this cast throws.
            dialog = TipDialog.create(it as AppCompatActivity).withIconType(1)
                .withMessage(message)
            dialog?.show()
        }
    }

    /**
     * 展示加载对话框信息
     */
    fun showLoadingDialog() {
        // With a null context the text is null too, and showTipDialog then returns without showing
        // anything.
        val loadingText = context?.resources?.getString(ResourceIds.g_plant_loading)
        showTipDialog(loadingText)
    }

    /**
     * 地图定位源激活时保存监听
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        locationListener = onLocationChangedListener
    }

    override fun deactivate() {
        locationListener = null
    }


    /**
     * 开启定位，收到一次定位后自动停止，这个方法会注册定位广播接收器
     */
    fun startLocationTracking() {
        setLocationEnabled(true)
    }

    /**
     * 开启持续定位，收到定位后不会自动停止
     */
    fun stopLocationTracking() {
        // Passes false, so tracking goes on until disableLocationTracking is called.
        setLocationEnabled(false)
    }


    /**
     * 销毁对话框
     */
    fun dismissDialog() {
        // The reference is kept after cancelling; showTipDialog checks isShowing before replacing
        // it.
        dialog?.cancel()
    }

    fun setRetryCount(count: Int) {
        retryCount.set(count)
    }

    fun asTaskCallback(): TaskExecuteCallback = this

}
