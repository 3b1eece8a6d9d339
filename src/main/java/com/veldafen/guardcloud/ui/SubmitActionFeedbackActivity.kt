/*
 * Collects a text description, up to three gallery images and a map location, then submits them as
 * feedback for the task passed in the intent. The location comes either once from a broadcast
 * receiver registered after permission is granted, or from the map search screen through a sticky
 * event bus. Both sources go through moveMarkerTo, which writes the shared latLng that submit
 * validation and the request both read. On submit, images are uploaded one by one on the IO
 * dispatcher to collect file ids, and then the feedback request is sent. A success dialog then
 * posts a refresh event and finishes the page.
 */
package com.veldafen.guardcloud.ui

import callback.LocationCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.res.MipmapRes
import app.res.ResourceIds
import engine.CompressEngine
import engine.SandboxFileEngine
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.bean.request.TaskActionFeedbackRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitActionFeedbackBinding
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.ui.adapter.GridImageAdapter
import com.veldafen.guardcloud.ui.model.SubmitActionFeedbackModel
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.widget.CoilImageEngine
import com.veldafen.guardcloud.widget.FullyGridLayoutManager
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import util.UriUtils
import app.net.ApiResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import top.zibin.luban.Checker
import router.RouterHelper
import java.util.ArrayList

/**
 * 活动反馈提交页面
 */
@Route(path = "/activity/SubmitActionFeedbackActivity")
class SubmitActionFeedbackActivity :
    BaseVmActivity<ActivitySubmitActionFeedbackBinding, SubmitActionFeedbackModel>(),
    LocationCallback {

    /**
     * Grid adapter for the chosen images; the picker callback, the preview delete handler and
     * submit all read or change its data list rather than selectedPics.
     */
    private var adapter: GridImageAdapter? = null

    /**
     * The marker this page last placed; moveMarkerTo removes it before adding a new one, so this
     * page keeps at most one marker on the map.
     */
    private var marker: Marker? = null

    /** 当前经纬度信息 */
    private var latLng: LatLng = LatLng()

    /** 图片集合 */
    private val selectedPics = mutableListOf<LocalMedia>()

    /** 位置信息广播接收器 */
    private val locationReceiver: BroadcastReceiver = LocationBroadcastUtils.createLocationReceiver()

    /** 任务基本信息 */
    private var taskInfo: TaskBasicsInfoDto? = null

    /** 用户是否已打开地图选址 */
    private var addressPicking = false

    /** 用户是否已在地图上选址 */
    private var addressPicked = false

    /**
     * taskInfo is assigned only here, so if permission is never granted the request goes out with
     * null taskId and subTaskId.
     */
    override fun onPermissionGranted() {
        taskInfo = intent.getParcelableExtra<TaskBasicsInfoDto>("KEY_ITEM_1")
        startLocationUpdates()
    }

    override fun onMenuItemSelected(menuItem: MenuItem) {

    }

    override fun initViewContainer(view: View) {
        // 配置选图适配器
        adapter = GridImageAdapter(this@SubmitActionFeedbackActivity, selectedPics).apply {
            // This cap also feeds the picker's setMaxSelectNum through getSelectMax; if the
            // adapter were null the picker would get 0.
            setSelectMax(3)
            setImageActionListener(
                object : GridImageAdapter.ImageActionListener {

                    override fun onAddClick() {
                        // The picker is seeded with the current adapter data so earlier choices
                        // show as selected, and its result replaces the whole list rather than
                        // appending to it.
                        PictureSelector.create(this@SubmitActionFeedbackActivity)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(CoilImageEngine.getInstance())
                            .setMaxSelectNum(adapter?.getSelectMax() ?: 0)
                            .setSelectedData(adapter?.data)
                            .isDisplayCamera(false)
                            .isDisplayTimeAxis(false)
                            .isMaxSelectEnabledMask(true)
                            .isAutomaticTitleRecyclerTop(true)
                            .setCompressEngine(CompressEngine())
                            .setSandboxFileEngine(SandboxFileEngine())
                            .forResult(object : OnResultCallbackListener<LocalMedia> {

                                override fun onResult(result: ArrayList<LocalMedia>?) {
                                    // Adapter and RecyclerView changes are posted to the UI thread
                                    // before the list is touched.
                                    runOnUiThread {
                                        // 刷新图片列表
                                        adapter?.data?.clear()
                                        // A null result leaves the list empty, because the clear
                                        // above has already run.
                                        result?.let {
                                            adapter?.data?.addAll(it)
                                        }
                                        // A full refresh is used because the whole list was
                                        // replaced, not single items.
                                        adapter?.notifyDataSetChanged()
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }

                    override fun onItemClick(v: View?, position: Int) {
                        // Previews the adapter's own list starting at the tapped index, so preview
                        // positions match adapter indexes.
                        PictureSelector.create(this@SubmitActionFeedbackActivity)
                            .openPreview()
                            .setImageEngine(CoilImageEngine.getInstance())
                            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                                override fun onPreviewDelete(position: Int) {
                                    // Removes the item at the same index from the adapter and
                                    // animates only that removal; because the lists match, index 1
                                    // in the preview is index 1 here.
                                    adapter?.removeItem(position)
                                    adapter?.notifyItemRemoved(position)
                                }

                                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                                    return false
                                }
                            })
                            .startActivityPreview(position, true, adapter?.data)
                    }
                }
            )
        }
        viewBinding.listPic.apply {
            // Three columns, matching the span count of 3 in the spacing decoration and the select
            // cap of 3.
            layoutManager = FullyGridLayoutManager(
                this@SubmitActionFeedbackActivity,
                3,
                RecyclerView.VERTICAL,
                false
            )
            // Qualified with the activity, because a bare adapter inside this apply would refer to
            // the RecyclerView's own property.
            adapter = this@SubmitActionFeedbackActivity.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    ScreenUtils.dp2px(this@SubmitActionFeedbackActivity, 19f),
                    false
                )
            )
        }
        // Change animations are turned off so rebinding items does not cross-fade; the cast
        // expects the animator to be a SimpleItemAnimator.
        viewBinding.listPic.itemAnimator?.apply {
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // 配置地图
        viewBinding.mapView.map.apply {
            this.uiSettings.apply {
                setCompassEnabled(false)
                setScaleViewEnabled(false)
                setLogoScale(0.7f)
                // The map is display-only; with all gestures off, the view changes only through
                // moveMarkerTo.
                setAllGesturesEnabled(false)
            }
        }
        // 打开地址选择
        viewBinding.layoutAddressSmegma.setOnClickBlock {
            // Set before navigating so the sticky address event delivered on return counts as a
            // user pick. A sticky event that is already stored when observation starts arrives
            // while this is still false, so it does not count.
            addressPicking = true
            RouterHelper.getInstance()
                .build("/activity/MapPoiSearchActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this@SubmitActionFeedbackActivity)
        }
        viewBinding.btnSubmit.setOnClickBlock {
            // 信息校验
            if (viewBinding.edContent.text.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_action_feedback_desc))
                return@setOnClickBlock
            }
            // Rejects any non-positive coordinate until moveMarkerTo writes a valid pair. For
            // example, latitude 30.5 with longitude -0.1 fails this check even though it is a real
            // place.
            if (latLng.longitude <= 0.0 || latLng.latitude <= 0.0) {
                showToast(resources.getString(ResourceIds.hint_input_action_feedback_address))
                return@setOnClickBlock
            }
            // Submission runs only from the dialog's positive button; the negative button does
            // nothing.
            val msgDoubleDialog = MsgDoubleDialog(this@SubmitActionFeedbackActivity)
            msgDoubleDialog.setContent(
                resources.getString(ResourceIds.tip_whether_submit_action_feedback)
            )
            msgDoubleDialog.setPositiveText(resources.getString(ResourceIds.btn_sure))
            msgDoubleDialog.setNegativeText(resources.getString(ResourceIds.btn_cancel))
            msgDoubleDialog.setActionListener(
                object : MsgDoubleDialog.ActionListener {

                    override fun onNegative(v: View?) {
                    }

                    override fun onPositive(v: View?) {
                        // 提交反馈信息
                        submitActionFeedback()
                    }
                }
            )
            msgDoubleDialog.show()
        }

        // 订阅地图选址，更改地址内容
        LiveEventBus.get<MapPoiSearchDto>("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE")
            .observeSticky(this) {
                // 打开选址前收到的旧地址不算用户选址
                addressPicked = addressPicking
                // 更新地址
                viewBinding.tvAddress.text = it.name
                // 更新Marker
                moveMarkerTo(it.latitude, it.longitude)
            }
    }

    /**
     * The receiver is unregistered before the map view is torn down and before super.
     */
    override fun onDestroy() {
        removeLocationReceiver()
        viewBinding.mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * The map view is driven by hand: each lifecycle callback forwards to it before calling super.
     */
    override fun onPause() {
        viewBinding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        viewBinding.mapView.onResume()
        super.onResume()
    }

    override fun onStart() {
        viewBinding.mapView.onStart()
        super.onStart()
    }

    override fun onStop() {
        viewBinding.mapView.onStop()
        super.onStop()
    }

    /**
     * This is a one-shot fix: the receiver is dropped on the first location. The fix is ignored if
     * the user already picked an address, so a late device fix cannot overwrite the picked point
     * or its name.
     */
    override fun onLocationReceived(locationLatLngDto: LocationLatLngDto) {
        removeLocationReceiver()
        if (addressPicked) {
            return
        }
        moveMarkerTo(locationLatLngDto.latitude, locationLatLngDto.longitude)
        viewBinding.tvAddress.text = locationLatLngDto.address
    }

    /**
     * 开启位置信息更新
     */
    private fun startLocationUpdates() {
        (locationReceiver as? LocationReceiver)?.setCallback(this)
        // The callback is attached before registering so the first broadcast has a target; if the
        // receiver is not a LocationReceiver, the as? cast skips setting it.
        LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
    }

    /**
     * 解绑定广播接收器
     */
    private fun removeLocationReceiver() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
    }

    /**
     * 移动Marker
     */
    private fun moveMarkerTo(latitude: Double, longitude: Double) {
        // latLng is changed in place, so validation in the submit handler and the coordinates in
        // the request both see the latest marker position.
        marker?.remove()
        latLng.latitude = latitude
        latLng.longitude = longitude
        // 移动地图
        val cameraPosition = CameraPosition(
            latLng,
            14f,
            0f,
            0f
        )
        // Centers the camera on the point at zoom 14 with no tilt or rotation.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        viewBinding.mapView.map.moveCamera(cameraUpdate)
        // 在地图上使用地址标记
        marker = viewBinding.mapView.map.addMarker(
            MarkerOptions(latLng)
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        MipmapRes.icon_map_marker_point
                    )
                )
        )
    }

    /**
     * 提交活动反馈信息
     */
    private fun submitActionFeedback() {
        // Runs on Main in lifecycleScope, so UI calls stay on the main thread while the upload and
        // submit steps move to IO through async.
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // The finally block calls dismissTipDialog on every exit path, including each
                    // return@launch and the catch branch.
                    showLoading()

                    val feedbackRequest = TaskActionFeedbackRequest()
                    // The address is taken from the label, so it is whatever was shown last: the
                    // device fix address or the picked place name.
                    feedbackRequest.feedbackAddress = viewBinding.tvAddress.text.toString()
                    feedbackRequest.feedbackContent = viewBinding.edContent.text.toString()
                    feedbackRequest.taskId = taskInfo?.taskId
                    feedbackRequest.subTaskId = taskInfo?.subTaskId
                    // The coordinates are sent as decimal strings taken straight from the shared
                    // latLng.
                    feedbackRequest.longitude = latLng.longitude.toString()
                    feedbackRequest.latitude = latLng.latitude.toString()

                    // 上传图片
                    val picLists = adapter?.data
                    // With no images, the upload step is skipped and annexIds is never set.
                    if (!picLists.isNullOrEmpty()) {
                        // Files upload one after another. The loop keeps going after a failure,
                        // errorResult holds the last failure, and any failure discards every id.
                        // For example, with three images where the second fails, the ids from the
                        // first and third are dropped and a failure is returned.
                        val fileInfoList = async(Dispatchers.IO) {
                            val fileIds = arrayListOf<String>()
                            var errorResult: ApiResult<*>? = null
                            picLists.forEach {
                                // Content URIs are turned into file paths through UriUtils; any
                                // other availablePath is used as a file path as it is.
                                val path = if (Checker.isContent(it.availablePath)) {
                                    UriUtils.getFilePath(
                                        this@SubmitActionFeedbackActivity,
                                        Uri.parse(it.availablePath)
                                    )
                                } else {
                                    it.availablePath
                                }
                                val file = File(path)
                                // A missing file is logged and skipped rather than treated as an
                                // error, so if every file is missing the result is a success with
                                // an empty id list.
                                if (file.exists()) {
                                    val uploadResult = viewModel.uploadFile(file)
                                    if (uploadResult.hasError()) {
                                        errorResult = ApiResult.failure<Any>(uploadResult.error)
                                    } else {
                                        val resultData = uploadResult.data.data
                                        // A successful upload that returns a null or empty id adds
                                        // nothing to the list.
                                        if (!resultData.isNullOrEmpty()) {
                                            fileIds.add(resultData)
                                        }
                                    }
                                } else {
                                    LogUtils.warn("文件不存在！$path")
                                }
                            }
                            errorResult ?: ApiResult.success(fileIds)
                        }.await()

                        if (fileInfoList == null) {
                            showToast(
                                resources.getString(ResourceIds.text_upload_file_fail, "")
                            )
                            return@launch
                        } else if (fileInfoList.isFailure) {
                            // The toast shows the HttpException description when there is one; any
                            // other error puts an empty string into the message.
                            val exception = fileInfoList.error
                            val error = if (exception is HttpException) {
                                exception.description
                            } else {
                                ""
                            }
                            showToast(
                                resources.getString(ResourceIds.text_upload_file_fail, error)
                            )
                            return@launch
                        }

                        // On success, data is the fileIds list built in the async block above, so
                        // this cast matches what was stored there.
                        feedbackRequest.annexIds = fileInfoList.data as List<String>
                    }

                    // 上传反馈信息
                    val feedbackResult = async(Dispatchers.IO) {
                        // The network submit runs on IO, and the coroutine waits for it on Main.
                        viewModel.submitFeedback(feedbackRequest)
                    }.await()

                    // On failure the page stays open with its inputs intact, so the user can
                    // submit again.
                    if (feedbackResult.hasError()) {
                        val exception = feedbackResult.error
                        val error = if (exception is HttpException) {
                            exception.description
                        } else {
                            ""
                        }
                        showToast(
                            resources.getString(ResourceIds.text_submit_fail, error)
                        )
                        return@launch
                    }

                    // 显示反馈信息并在回掉中 结束当前页面
                    val msgSingleDialog = MsgSingleDialog(this@SubmitActionFeedbackActivity)
                    msgSingleDialog.setContent(
                        resources.getString(ResourceIds.tip_task_action_feedback_success)
                    )
                    msgSingleDialog.setButtonText(resources.getString(ResourceIds.btn_sure))
                    // Pressing the button posts an empty-string refresh event for other screens
                    // and then closes this page.
                    msgSingleDialog.setListener {
                        // 通知刷新
                        LiveEventBus.get<String>("SUBSCRIBER_KEY_TASK_ACTION_FEEDBACK_REFRESH")
                            .post("")
                        finish()
                    }
                    // Back and outside taps are disabled, so the button is the only way out and
                    // the refresh event is always posted before the page closes.
                    msgSingleDialog.setCancelable(false)
                    msgSingleDialog.setCanceledOnTouchOutside(false)
                    msgSingleDialog.show()
                } catch (e: Exception) {
                    // Any exception thrown within the try, such as from an upload, the cast or the
                    // submit call, is logged and shown using its message.
                    LogUtils.error("活动反馈提交失败！", e)
                    showToast(
                        resources.getString(ResourceIds.text_submit_fail, e.message)
                    )
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }
}
