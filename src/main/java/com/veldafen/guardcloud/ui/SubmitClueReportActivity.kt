/*
 * Runs a form for reporting a clue. The user enters a topic and description, picks a category,
 * subcategory and area from server-loaded pickers, attaches up to six images, and fixes a location
 * that is shown on a map they cannot interact with. The location comes either from the first
 * broadcast location fix or from a POI chosen on a separate search screen and delivered as a
 * sticky event, and two flags decide which source wins. Picker choices build up in one shared
 * request object, while the typed fields are copied into it only when a confirmed submission
 * starts. Submission uploads every image first, puts the returned URLs into the request, then
 * posts the form and closes the screen after a success dialog.
 */
package com.veldafen.guardcloud.ui

import callback.LocationCallback
import callback.PermissionCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.res.MipmapRes
import app.res.ResourceIds
import router.RouterHelper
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
import com.veldafen.guardcloud.bean.dto.ClueSubTypeDto
import com.veldafen.guardcloud.bean.dto.DictItemDto
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto
import com.veldafen.guardcloud.bean.dto.RegisterOrgDto
import com.veldafen.guardcloud.bean.request.ClueReportRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitClueReportBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.ui.adapter.GridImageAdapter
import com.veldafen.guardcloud.ui.model.SubmitClueReportModel
import com.veldafen.guardcloud.utils.ConnectionChecker
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.IntentUtils
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PermissionUtils
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import top.zibin.luban.Checker
import app.net.ApiResult

/**
 * Receives location fixes through LocationCallback. Each lifecycle call is forwarded to the map
 * view inside the layout before the superclass call runs.
 */
@Route(path = "/activity/SubmitClueReportActivity")
class SubmitClueReportActivity :
    BaseVmActivity<ActivitySubmitClueReportBinding, SubmitClueReportModel>(), LocationCallback {
    /**
     * Set once in initViewContainer and always read through safe calls. Its data list is what the
     * picture selector preselects, what the preview deletes from, and what submission uploads.
     */
    private var picAdapter: GridImageAdapter? = null

    /**
     * Changed in place by updateMapLocation and never replaced. Submission accepts it only when
     * both latitude and longitude are greater than 0, so a point with a zero or negative
     * coordinate is rejected as if nothing had been chosen.
     */
    private var selectedLatLng = LatLng() // 纬度为0且经度为0表示没有选择地址位置

    /**
     * Given to the adapter as its starting list. After construction, the code reads and changes
     * pictures only through the adapter's data.
     */
    private val picList: MutableList<LocalMedia> = ArrayList()

    /**
     * Holds the category, subcategory and area codes as the pickers are used. Title, description,
     * address, location text, anonymity, coordinates and image URLs are written into it only
     * inside submitClueReport.
     */
    private val clueReportRequest: ClueReportRequest = ClueReportRequest()

    /**
     * Caches the categories. It is filled on the first successful fetch, and later taps on the
     * type field reuse it without a network call. If the server returns an empty list, the cache
     * stays empty and the next tap fetches again.
     */
    private val clueTypeList: ArrayList<DictItemDto> = ArrayList()

    /**
     * Caches the areas under the same rule as clueTypeList: filled on a successful fetch and
     * refetched while it is empty.
     */
    private val clueAreaList: ArrayList<RegisterOrgDto> = ArrayList()

    /**
     * Keeps the single marker so that updateMapLocation can remove it before adding the next one.
     */
    private var locationMarker: Marker? = null

    private var addressPicking = false // 用户已打开地图选址

    /**
     * Set only when a POI event arrives, by copying addressPicking. Once it is true,
     * onLocationReceived ignores the fix.
     */
    private var addressPicked = false // 用户已在地图上选址

    /**
     * Registered in releaseLocationReceiver. It is unregistered on the first fix or in onDestroy,
     * whichever comes first.
     */
    private val locationReceiver: BroadcastReceiver = LocationBroadcastUtils.createLocationReceiver()


    /**
     * Unregisters right away, so only the first location fix fills in the address, and not once a POI
     * was picked. After that, the address changes only through POI selection.
     */
    override fun onLocationReceived(locationLatLngDto: LocationLatLngDto) {
        unregisterLocationReceiver()
        if (addressPicked) return
        updateMapLocation(locationLatLngDto.latitude, locationLatLngDto.longitude)
        viewBinding.tvClueAddress.text = locationLatLngDto.address
    }

    /**
     * Uses the POI name, not a full address, as the clue address text. Submission later sends
     * whatever text this view holds.
     */
    private fun updateAddressFromPoi(dto: MapPoiSearchDto) {
        viewBinding.tvClueAddress.text = dto.name
        updateMapLocation(dto.latitude, dto.longitude)
    }

    /**
     * The index is unused. The item must be a RegisterOrgDto because the area picker is built from
     * clueAreaList. The field shows shortName, but orgCode is stored, and orgCode is what the area
     * check before submit tests.
     */
    private fun onClueAreaSelected(index: Int, item: Any?) {
        val selectedOrg = item as RegisterOrgDto
        val selectedClueArea = selectedOrg.orgCode
        viewBinding.edClueArea.setText(selectedOrg.shortName)
        clueReportRequest.clueArea = selectedClueArea
    }

    /**
     * Appends to the text already in the type field, which onClueTypeSelected has just set to the
     * category text. For example, category "A" followed by subtype "B" shows "A-B". The request
     * stores the subtype's id, not its name.
     */
    private fun onClueSubTypeSelected(index: Int, item: Any?) {
        val tmpSb = StringBuffer()
        val lastClueType = viewBinding.edClueType.text
        if (lastClueType.isNullOrEmpty().not()) {
            tmpSb.append(lastClueType).append("-")
        }
        val selectedItem = item as ClueSubTypeDto
        val selectedSubClueType = selectedItem.clueSubCategory
        viewBinding.edClueType.setText(tmpSb.append(selectedSubClueType).toString())
        clueReportRequest.clueSubCategory = selectedItem.id
    }

    /**
     * Clearing the subcategory forces a new subtype choice, because the submit check on category
     * and subcategory fails until one is made. The subtype fetch started here opens the subtype
     * picker when it returns.
     */
    private fun onClueTypeSelected(index: Int, item: Any?) {
        val selectedItem = item as DictItemDto
        val selectedClueType = selectedItem.value
        viewBinding.edClueType.setText(selectedItem.text)
        clueReportRequest.clueCategory = selectedClueType
        clueReportRequest.clueSubCategory = ""
        getClueSubTypeItemList(selectedClueType)
    }

    /**
     * Moves the camera at once with moveCamera, at zoom 14 with the other two camera values at 0.
     * The old marker is removed first, so at most one marker is ever on the map.
     */
    private fun updateMapLocation(latitude: Double, longitude: Double) {
        locationMarker?.remove()
        selectedLatLng.latitude = latitude
        selectedLatLng.longitude = longitude
        val cameraPosition = CameraPosition(selectedLatLng, 14f, 0f, 0f)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        viewBinding.mapView.map.moveCamera(cameraUpdate)
        locationMarker = viewBinding.mapView.map.addMarker(
            MarkerOptions(selectedLatLng)
                .icon(BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_point))
        )
    }

    /**
     * Shows a loading tip that the observer dismisses on both outcomes. On failure it shows a
     * toast with the error text and leaves the cache untouched. On success it clears and refills
     * the cache, then opens the picker even when the list is empty. The cast assumes the data is a
     * BaseResponse holding a list of RegisterOrgDto.
     */
    private fun getClueAreaItemList() {
        showLoading()
        viewModel.queryClueArea().observe(this) { apiRes ->
            dismissTipDialog()
            if (apiRes.isFailed) {
                showToast(getString(ResourceIds.text_server_fail, apiRes.errorText))
            } else {
                clueAreaList.clear()
                val response = apiRes.getData() as BaseResponse<List<RegisterOrgDto>>
                val data = response.getData()
                if (!data.isNullOrEmpty()) {
                    clueAreaList.addAll(data)
                }
                displayClueAreaPicker()
            }
        }
    }

    /**
     * Wires the agreement checkbox, the image grid, the map, address picking, submit validation
     * and the picker fields. Only handlers are set up here; no network call is made.
     */
    override fun initViewContainer(view: View) {
        viewBinding.cbPromiseAllow.setContent(getString(ResourceIds.str_clue_report_agreement))
        val adapter = GridImageAdapter(this, picList)
        // The limit of six is also passed to the gallery as its maximum selection count.
        adapter.setSelectMax(6)
        adapter.setImageActionListener(object : GridImageAdapter.ImageActionListener {
            override fun onAddClick() {
                // setSelectedData passes the current pictures so they show as already selected.
                // The result then replaces the whole list instead of adding to it.
                PictureSelector.create(this@SubmitClueReportActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(CoilImageEngine.getInstance())
                    .setMaxSelectNum(picAdapter?.getSelectMax() ?: 0)
                    .setSelectedData(picAdapter?.data)
                    .isDisplayCamera(false)
                    .isDisplayTimeAxis(false)
                    .isMaxSelectEnabledMask(true)
                    .isAutomaticTitleRecyclerTop(true)
                    .setCompressEngine(CompressEngine())
                    .setSandboxFileEngine(SandboxFileEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(list: ArrayList<LocalMedia>?) {
                            // Passes the result to updatePictures on the UI thread, where the
                            // adapter's list is cleared and refilled.
                            runOnUiThread {
                                updatePictures(list)
                            }
                        }

                        override fun onCancel() {
                        }
                    })
            }

            override fun onItemClick(view: View?, position: Int) {
                PictureSelector.create(this@SubmitClueReportActivity)
                    .openPreview()
                    .setImageEngine(CoilImageEngine.getInstance())
                    .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                        // The preview was started with the adapter's data, so the index it reports
                        // points at the same picture in the adapter.
                        override fun onPreviewDelete(index: Int) {
                            picAdapter?.removeItem(index)
                            picAdapter?.notifyItemRemoved(index)
                        }

                        override fun onLongPressDownload(
                            context: Context?,
                            media: LocalMedia?
                        ): Boolean {
                            return false
                        }
                    })
                    .startActivityPreview(position, true, picAdapter?.data)
            }
        })
        picAdapter = adapter
        with(viewBinding.listCluePic) {
            // Builds a three-column grid with 19dp spacing. The decoration's column count is also
            // 3, so changing one of the two counts means changing the other.
            layoutManager = FullyGridLayoutManager(this@SubmitClueReportActivity, 3, RecyclerView.VERTICAL, false)
            setAdapter(picAdapter)
            addItemDecoration(
                GridSpacingItemDecoration(3, ScreenUtils.dp2px(this@SubmitClueReportActivity, 19f), false)
            )
        }
        (viewBinding.listCluePic.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
            false

        // All gestures are off, so the map only displays the chosen point. The location can be
        // changed only through the POI search screen.
        viewBinding.mapView.map.uiSettings.let {
            it.isCompassEnabled = false
            it.isScaleViewEnabled = false
            it.setLogoScale(0.7f)
            it.setAllGesturesEnabled(false)
        }

        viewBinding.layoutAddressSmegma.setOnClickBlock {
            // Set before navigating, so a POI event that arrives afterwards counts as the user's
            // own pick.
            addressPicking = true
            RouterHelper.getInstance().build("/activity/MapPoiSearchActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this@SubmitClueReportActivity)
        }
        // A sticky observer also receives the last POI posted before this screen subscribed. If
        // that happens, addressPicking is still false, addressPicked stays false, and the first
        // location fix can still overwrite the address.
        LiveEventBus.get<MapPoiSearchDto>("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE")
            .observeSticky(this) { dto ->
                addressPicked = addressPicking
                updateAddressFromPoi(dto)
            }

        // Checks run in a fixed order and stop at the first failure with its own hint: topic,
        // description, category and subtype, area, location, then agreement. Only after all pass
        // does a confirmation dialog appear, and its positive button starts the submission.
        viewBinding.btnSubmit.setOnClickBlock {
            val clueTitle = viewBinding.edClueTopic.text
            if (clueTitle.isNullOrEmpty()) {
                showToast(getString(ResourceIds.hint_input_clue_topic))
                return@setOnClickBlock
            }
            val clueDesc = viewBinding.edClueDesc.text
            if (clueDesc.isNullOrEmpty()) {
                showToast(getString(ResourceIds.hint_input_clue_desc))
                return@setOnClickBlock
            }
            if (clueReportRequest.clueSubCategory.isNullOrEmpty() || clueReportRequest.clueCategory.isNullOrEmpty()) {
                showToast(getString(ResourceIds.hint_select_clue_type))
                return@setOnClickBlock
            }

            if (clueReportRequest.clueArea.isNullOrEmpty()) {
                showToast(getString(ResourceIds.hint_select_clue_area))
                return@setOnClickBlock
            }

            // Both coordinates must be above 0. A point at latitude 39.9 and longitude 116.4
            // passes, while the unset 0,0 fails and shows the location hint. The agreement box is
            // checked only after the location passes.
            if ((selectedLatLng.longitude > 0) && (selectedLatLng.latitude > 0)) {
                // 判断是否同意
                if (!viewBinding.cbPromiseAllow.isChecked) {
                    showToast(getString(ResourceIds.hint_agree_clue_report))
                    return@setOnClickBlock
                }
                MsgDoubleDialog(this@SubmitClueReportActivity)
                    .apply {
                        setTitle(getString(ResourceIds.tip_whether_submit_clue_report))
                        setPositiveText(getString(ResourceIds.btn_sure))
                        setNegativeText(getString(ResourceIds.btn_cancel))
                        setActionListener(object : MsgDoubleDialog.ActionListener {
                            override fun onPositive(view: View?) {
                                submitClueReport()
                            }

                            override fun onNegative(view: View?) {
                            }
                        })
                    }.show()
            } else {
                showToast(getString(ResourceIds.hint_select_clue_location))
            }
        }

        // The first tap fetches categories, and the fetch then opens the picker. Later taps open
        // the cached list directly.
        viewBinding.edClueType.setOnClickBlock {
            if (clueTypeList.isEmpty()) {
                getClueTypeItemList()
            } else {
                displayClueTypePicker()
            }
        }

        viewBinding.edClueArea.setOnClickBlock {
            if (clueAreaList.isEmpty()) {
                getClueAreaItemList()
            } else {
                displayClueAreaPicker()
            }
        }

        viewBinding.btnClueReportStrategy.setOnClickBlock {
            openClueStrategy()
        }
        // Opens the same rich-content route as openClueStrategy, with query "0" instead of "1".
        viewBinding.tvTitlePicExample.setOnClickBlock {
            val data = Bundle()
            data.putString("KEY_ITEM_QUERY", "0")
            data.putString("KEY_ITEM_COMPONENT", "xsjb")
            RouterHelper.getInstance().navigate(
                this@SubmitClueReportActivity,
                "/activity/RichActivity",
                data
            )
        }
    }

    /**
     * Subtypes are not cached, unlike categories and areas. Each category choice fetches a fresh
     * list for that category and opens the picker on it, even when the list is empty.
     */
    private fun getClueSubTypeItemList(selectedClueType: String) {
        showLoading()
        viewModel.queryClueSubType(selectedClueType).observe(this) { apiRes ->
            dismissTipDialog()
            if (apiRes.isFailed) {
                showToast(getString(ResourceIds.text_server_fail, apiRes.errorText))
            } else {
                val data = ArrayList<ClueSubTypeDto>()
                val response = apiRes.getData() as BaseResponse<List<ClueSubTypeDto>>
                val responseData = response.getData()
                if (!responseData.isNullOrEmpty()) {
                    data.addAll(responseData)
                }
                displayClueSubTypePicker(data)
            }
        }
    }

    private fun getClueTypeItemList() {
        showLoading()
        // Fetches the categories by passing a fixed dictionary key.
        viewModel.queryClueCategory("cr_clue_category").observe(this) { apiRes ->
            dismissTipDialog()
            if (apiRes.isFailed) {
                showToast(getString(ResourceIds.text_server_fail, apiRes.errorText))
            } else {
                clueTypeList.clear()
                val response = apiRes.getData() as BaseResponse<List<DictItemDto>>
                val responseData = response.getData()
                if (!responseData.isNullOrEmpty()) {
                    clueTypeList.addAll(responseData)
                }
                displayClueTypePicker()
            }
        }
    }

    private fun openClueStrategy() {
        val data = Bundle()
        data.putString("KEY_ITEM_QUERY", "1")
        data.putString("KEY_ITEM_COMPONENT", "xsjb")
        RouterHelper.getInstance().navigate(
            this@SubmitClueReportActivity,
            "/activity/RichActivity", data
        )
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    /**
     * Unregisters the receiver in case no fix ever arrived, and destroys the map view before
     * calling super.
     */
    override fun onDestroy() {
        unregisterLocationReceiver()
        viewBinding.mapView.onDestroy()
        super.onDestroy()
    }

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
     * Sets this activity as the receiver's callback before registering it, so the first fix
     * reaches onLocationReceived. The callback is set only when the receiver really is a
     * LocationReceiver.
     */
    private fun releaseLocationReceiver() {
        (locationReceiver as? LocationReceiver)?.setCallback(this)
        LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
    }

    /**
     * Runs three steps in order. First it registers the location receiver. Next it opens the
     * strategy page unless the stored preference is true; the default of false means the page
     * opens. Finally it requests permissions: a rationale leads to a dialog offering the app
     * settings, a grant without a connection shows the location service dialog, and a denial does
     * nothing.
     */
    override fun onPermissionGranted() {
        releaseLocationReceiver()
        if (!SharedPrefsUtils.getInstance()
                .getBoolean("PREF_KEY_CLUE_REPORT_STRATEGY_IGNORE", false)
        ) {
            openClueStrategy()
        }
        PermissionUtils.checkAndRequestPermissions(this@SubmitClueReportActivity,
            object : PermissionCallback {
                override fun onRationale(message: String?) {
                    MsgDoubleDialog(this@SubmitClueReportActivity)
                        .apply {
                            setTitle(getString(ResourceIds.tip_location_permission))
                            setPositiveText(getString(ResourceIds.btn_go_setting))
                            setNegativeText(getString(ResourceIds.btn_no_open))
                            setContent(getString(ResourceIds.tip_open_location_permission))
                            setActionListener(object : MsgDoubleDialog.ActionListener {
                                override fun onPositive(view: View?) {
                                    IntentUtils.startAppSettingsForPackage(
                                        this@SubmitClueReportActivity,
                                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    )
                                }

                                override fun onNegative(view: View?) {
                                }
                            })
                        }.show()
                }

                override fun onGranted() {
                    if (!ConnectionChecker.isConnected()) {
                        DialogHelper.showLocationServiceDialog(this@SubmitClueReportActivity)
                    }
                }

                override fun onDenied(message: String?) {

                }
            })
    }

    private fun displayClueAreaPicker() {
        DialogHelper.showOptionPicker(
            this,
            getString(ResourceIds.str_clue_area),
            clueAreaList
        ) { index, item -> onClueAreaSelected(index, item) }
    }

    private fun displayClueSubTypePicker(data: ArrayList<ClueSubTypeDto>) {
        DialogHelper.showOptionPicker(
            this,
            getString(ResourceIds.str_clue_type),
            data
        ) { index, item -> onClueSubTypeSelected(index, item) }
    }

    private fun displayClueTypePicker() {
        DialogHelper.showOptionPicker(
            this,
            getString(ResourceIds.str_clue_type),
            clueTypeList
        ) { index, item -> onClueTypeSelected(index, item) }
    }

    private fun unregisterLocationReceiver() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
    }

    /**
     * A null list clears every picture. notifyDataSetChanged redraws the whole grid because the
     * entire list was replaced.
     */
    private fun updatePictures(list: ArrayList<LocalMedia>?) {
        picAdapter?.data?.clear()
        if (list != null) {
            picAdapter?.data?.addAll(list)
        }
        picAdapter?.notifyDataSetChanged()
    }

    /**
     * Runs on the main dispatcher and sends each network call to IO through async and await. The
     * early return@catch statements leave the try block, so the finally block dismisses the
     * loading tip on every path. Any exception is logged and shown as a submit-failure toast.
     */
    private fun submitClueReport() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) catch@{
                try {
                    showLoading()
                    clueReportRequest.clueTitle = viewBinding.edClueTopic.text.toString()
                    clueReportRequest.clueDescription = viewBinding.edClueDesc.text.toString()
                    clueReportRequest.clueAddress = viewBinding.tvClueAddress.text.toString()
                    clueReportRequest.locationDescription =
                        viewBinding.edClueLocationDesc.text.toString()
                    // Sends "1" when the anonymity box is checked and "0" otherwise.
                    clueReportRequest.isAnonymity =
                        if (viewBinding.cbClueAnonymity.isChecked) "1" else "0"
                    clueReportRequest.latitude = selectedLatLng.latitude
                    clueReportRequest.longitude = selectedLatLng.longitude
                    val picLists = picAdapter?.data
                    // Pictures are uploaded first; without pictures the form is submitted directly
                    if (!picLists.isNullOrEmpty()) {
                        val uploadResponse =
                            async(Dispatchers.IO) { uploadPictures(picLists) }.await()
                        // A null upload result shows the failure toast with an empty error text,
                        // and the form is not sent.
                        if (uploadResponse == null) {
                            showToast(getString(ResourceIds.text_upload_file_fail, ""))
                            return@catch
                        }
                        if (uploadResponse.isFailed) {
                            showToast(getString(ResourceIds.text_upload_file_fail, uploadResponse.errorText))
                            return@catch
                        }
                        // On success, the data is the URL list built by uploadPictures, and the
                        // cast relies on that.
                        clueReportRequest.images = uploadResponse.data as List<String>
                    }
                    val formResponse = async(Dispatchers.IO) {
                        viewModel.submitClueReport(clueReportRequest)
                    }.await()

                    if (formResponse.isFailed) {
                        showToast(getString(ResourceIds.text_submit_fail, formResponse.errorText))
                        return@catch
                    }
                    // The dialog cannot be cancelled, so only its button closes it, and that
                    // button finishes the activity.
                    MsgSingleDialog(this@SubmitClueReportActivity).apply {
                        setTitle(getString(ResourceIds.tip_clue_report_success))
                        setButtonText(getString(ResourceIds.btn_sure))
                        setListener { finish() }
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }.show()

                } catch (e: Exception) {
                    LogUtils.error("线索举报提交失败！", e)
                    showToast(getString(ResourceIds.text_submit_fail, e.message))
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    /**
     * Uploads the pictures one at a time in list order. A content path is first resolved to a file
     * path. A missing file is logged and skipped, and an empty returned URL is not added. A failed
     * upload is recorded and the loop moves on to the next picture. At the end, a recorded
     * failure, the last one, replaces the URL list. For example, three pictures with the second
     * file missing give a success holding two URLs.
     */
    private suspend fun uploadPictures(picLists: ArrayList<LocalMedia>): ApiResult<out Any?>? {
        var result: ApiResult<out Any?>? = null
        val picUrlList = ArrayList<String>()
        picLists.forEach {
            var filePath = it.availablePath
            if (Checker.isContent(filePath)) {
                filePath = UriUtils.getFilePath(this@SubmitClueReportActivity, Uri.parse(filePath))
            }
            val file = File(filePath)
            if (file.exists()) {
                var stepResult = viewModel.uploadFile(file)
                if (stepResult.isFailed) {
                    result = ApiResult.failure(stepResult.error)
                    return@forEach
                } else {
                    val uploadedUrlList = (stepResult.data as BaseResponse<*>).data as String?
                    if (!uploadedUrlList.isNullOrEmpty()) {
                        picUrlList.add(uploadedUrlList)
                    }
                }
            } else {
                LogUtils.warn("文件不存在！${filePath}")
            }
        }
        return result ?: ApiResult.success(picUrlList)
    }
}
