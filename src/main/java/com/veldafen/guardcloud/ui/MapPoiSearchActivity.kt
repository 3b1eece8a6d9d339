/*
 * Lets the user pick a point of interest on a Tencent map and returns the chosen one to the
 * caller. A coordinate comes from one of three sources: a one-shot location broadcast, a keyword
 * geocoded inside the current region, or the user dragging the map. Each source ends in
 * reverseGeocode, which fills the adapter with nearby POIs and updates region. Every programmatic
 * camera move sets the shared ignoreCameraChange flag so the next camera-finished callback does
 * not start another lookup. Confirming posts the selected item on an event bus and sends it as a
 * local broadcast, then closes the screen.
 */
package com.veldafen.guardcloud.ui

import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ResourceIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto
import com.veldafen.guardcloud.databinding.ActivityMapPoiSearchBinding
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.ui.adapter.MapPoiSearchAdapter
import com.veldafen.guardcloud.ui.model.MapPoiSearchModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.ConnectionChecker
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.utils.LocationBroadcastUtils.createLocationReceiver
import com.veldafen.guardcloud.utils.PermissionUtils
import com.veldafen.guardcloud.widget.dialog.KeyWordDialog
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.Address2GeoParam
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Address2GeoResultObject
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.tools.net.http.HttpResponseListener
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import callback.LocationCallback
import callback.PermissionCallback

/**
 * Callers may pass KEY_ITEM_FLAG, which is sent back unchanged with the result.
 */
@Route(path = "/activity/MapPoiSearchActivity")
class MapPoiSearchActivity : BaseVmActivity<ActivityMapPoiSearchBinding, MapPoiSearchModel>(), LocationCallback,
    TencentMap.OnCameraChangeListener {

    /**
     * City name used to limit keyword matches; each successful reverse geocode replaces it with
     * the city found there.
     */
    private var region = "厦门"

    /**
     * Read from the launching intent in onPermissionGranted; it stays an empty string until then
     * and becomes null if the extra is absent.
     */
    private var itemFlag: String? = ""
    /**
     * Created once with the activity; it is unregistered after the first fix and again in
     * onDestroy.
     */
    private val locationReceiver: BroadcastReceiver = createLocationReceiver()

    private var adapter : MapPoiSearchAdapter? = null
    /**
     * Set just before each programmatic moveCamera so the next onCameraChangeFinished is used up
     * instead of reverse geocoding; without it, snapping to the first POI after a lookup would
     * trigger another lookup of the same spot.
     */
    private var ignoreCameraChange: Boolean = false

    override fun onDestroy() {
        unregisterLocationReceiver()
        viewBinding.mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Each lifecycle step is forwarded to the map view, which relies on these calls to manage its
     * rendering.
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
     * Captures the result flag and registers the location receiver first, then checks runtime
     * permissions; when they are granted but location services are off, a dialog asks the user to
     * turn them on.
     */
    override fun onPermissionGranted() {
        itemFlag = intent?.getStringExtra("KEY_ITEM_FLAG")
        registerLocationReceiver()

        PermissionUtils.checkAndRequestPermissions(this, object : PermissionCallback {
            override fun onGranted() {
                if (!ConnectionChecker.isLocationEnabled()){
                    DialogHelper.showLocationServiceDialog(this@MapPoiSearchActivity)
                }
            }

            // A plain denial shows nothing here.
            override fun onDenied(permission: String?) {
            }

            // Only a permanent denial explains the need and offers a jump to the app's system
            // settings through OpenSettingsListener.
            override fun onDeniedPermanently(permission: String?) {
                val dialog = MsgDoubleDialog(this@MapPoiSearchActivity)
                dialog.title = resources.getString(ResourceIds.tip_location_permission)
                dialog.positiveText = resources.getString(ResourceIds.btn_go_setting)
                dialog.negativeText = resources.getString(ResourceIds.btn_no_open)
                dialog.content = resources.getString(ResourceIds.tip_open_location_permission)
                dialog.actionListener = OpenSettingsListener(this@MapPoiSearchActivity)
                dialog.show()
            }
        })
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun initViewContainer(view: View?) {

        // Rotation is disabled; panning still works and drives the POI refresh through
        // onCameraChangeFinished.
        viewBinding.mapView.map.uiSettings.isRotateGesturesEnabled = false
        viewBinding.layoutSearch.setOnClickListener {
            showKeyWordDialog(it)
        }
        // Starts with no data; rows appear after the first reverseGeocode.
        adapter = MapPoiSearchAdapter(null, this)
        adapter!!.setListener(object : MapPoiSearchAdapter.OnPoiClickListener{
            // Tapping a row centers the map on that POI at zoom 16 with the flag set, so no new
            // lookup runs and the list and selection stay as they are.
            override fun onItemClick(item: MapPoiSearchDto, position: Int) {
                val latLng = LatLng()
                latLng.latitude = item.latitude
                latLng.longitude = item.longitude
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 0f))
                ignoreCameraChange = true
                viewBinding.mapView.map.moveCamera(cameraUpdate)
            }

        })
        viewBinding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MapPoiSearchActivity)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@MapPoiSearchActivity.adapter
        }

        viewBinding.btnSure.setOnClickBlock {

            // With nothing selected, the user gets a toast and the page stays open.
            val selectedItem = adapter?.getSelectedItem()
            if (selectedItem == null){
                showToast("请选择点位")
                return@setOnClickBlock
            }
            // The result goes out on two channels: an event-bus post of the item, and a local
            // broadcast carrying the item under KEY_ITEM_QUERY together with the caller's flag.
            LiveEventBus.get<MapPoiSearchDto>("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE").post(selectedItem)
            val data = Bundle()
            data.putSerializable("KEY_ITEM_QUERY", selectedItem)
            data.putString("KEY_ITEM_FLAG", itemFlag)
            BroadcastUtils.sendLocalBroadcast("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE", data)
            finish()
        }
        //camera
        registerCameraListener()
    }

    private fun registerCameraListener() {
        viewBinding.mapView.map.setOnCameraChangeListener(this)
    }

    private fun showKeyWordDialog(view: View) {
        val keyWordDialog = KeyWordDialog(this)
        // The chosen keyword is shown in the search field and then geocoded.
        keyWordDialog.setListener { view, keyWord ->
            viewBinding.edSearch.setText(keyWord)
            geocodeAddress(keyWord)
        }
        keyWordDialog.show()
    }

    /**
     * 地址解析(地址转坐标)，限定在当前城市内搜索
     */
    private fun geocodeAddress(keyWord: String) {
        // Both callbacks dismiss this loading dialog; on success, reverseGeocode opens another one
        // for the follow-up lookup.
        showLoading()
        val httpResponseListener: HttpResponseListener<BaseObject> = object : HttpResponseListener<BaseObject> {
            /**
             * 返回成功
             *
             * @param statusCode http状态码
             * @param baseObject 根据不同的请求，返回不同的结果对象
             */
            override fun onSuccess(statusCode: Int, baseObject: BaseObject?) {
                dismissTipDialog()
                // A missing body ends the search silently, with no toast.
                if (baseObject == null) {
                    return
                }
                // 返回结果成功
                val result = baseObject as Address2GeoResultObject
                // Only the match's coordinate is used; names and the POI list come from
                // reverseGeocode around that point.
                val location = result.result.latLng
                reverseGeocode(location)
            }

            /**
             * 返回失败
             *
             * @param statusCode http状态码
             * @param responseString 错误信息
             * @param throwable 错误堆栈
             */
            override fun onFailure(
                statusCode: Int,
                responseString: String?,
                throwable: Throwable?
            ) {
                dismissTipDialog()
                // The SDK message is appended only when it is non-empty; otherwise just the fixed
                // prefix is shown.
                val str = "地点搜索失败！" + if (responseString == null || responseString.isEmpty()) {
                    ""
                } else responseString
                showToast(str)
            }
        }
        val search = TencentSearch(this)
        // Matches are limited to region, which starts as the initial city and then follows the
        // last reverse geocode.
        val address2GeoParam = Address2GeoParam(keyWord).region(region)
        search.address2geo(address2GeoParam, httpResponseListener)
    }

    private fun reverseGeocode(latLng: LatLng) {
        showLoading()
        // Asks for POIs with a radius of 200 and the policy value 2 in the SDK's POI options.
        val param = Geo2AddressParam(latLng).getPoi(true)
            .setPoiOptions(Geo2AddressParam.PoiOptions().setRadius(200)
                .setPolicy(2))

        val httpResponseListener: HttpResponseListener<BaseObject> = object : HttpResponseListener<BaseObject> {
            override fun onSuccess(statusCode: Int, baseObject: BaseObject?) {
                dismissTipDialog()
                if (baseObject == null) {
                    return
                }

                val result = baseObject as Geo2AddressResultObject
                // Updating region here makes the next keyword search look in the city under the
                // map; for example, after a drag into another city, keywords are resolved in that
                // city.
                region = result.result.ad_info.city

                val resList = ArrayList<MapPoiSearchDto>()
                val pois = result.result.pois
                // With POIs present, the camera snaps to the first one with the flag set so that
                // move is not geocoded again; with none, the camera stays put.
                if (!pois.isNullOrEmpty()){
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(pois[0].latLng, 16f, 0f, 0f))
                    ignoreCameraChange = true
                    viewBinding.mapView.map.moveCamera(cameraUpdate)

                    pois.forEach {poi ->
                        val dto = MapPoiSearchDto()
                        dto.name = poi.title
                        dto.address = poi.address
                        dto.latitude = poi.latLng.latitude
                        dto.longitude = poi.latLng.longitude
                        resList.add(dto)
                    }
                }
                // Each successful reply replaces the list, so an area without POIs empties it
                // instead of leaving the previous rows.
                adapter?.setData(resList)


            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                dismissTipDialog()
                val str = "地点搜索失败！" + if (responseString == null || responseString.isEmpty()) {
                    ""
                } else responseString
                showToast(str)
            }
        }
        val search = TencentSearch(this)
        search.geo2address(param, httpResponseListener)
    }

    /**
     * A null position is ignored; a pending flag from a programmatic move is cleared and only that
     * one callback is skipped.
     */
    override fun onCameraChangeFinished(cameraPosition: CameraPosition?) {
        if (cameraPosition == null) return
        if (ignoreCameraChange) {
            ignoreCameraChange = false
            return
        }
        // After a drag, the new map center becomes the point whose surroundings are listed.
        val latLng = cameraPosition.target
        reverseGeocode(latLng)

    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * 定位回调
     */
    override fun onLocationReceived(locationLatLngDto: LocationLatLngDto) {
        // Unregistering on the first fix means later location broadcasts no longer reach this
        // callback.
        unregisterLocationReceiver()
        //Update Ui
        val latLng = LatLng()
        latLng.latitude = locationLatLngDto.latitude
        latLng.longitude = locationLatLngDto.longitude
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 0f))

        // The camera move is flagged so it is not geocoded, and reverseGeocode is called directly
        // instead; the search field is enabled once a location exists.
        ignoreCameraChange = true
        viewBinding.mapView.map.moveCamera(cameraUpdate)
        viewBinding.edSearch.isEnabled = true
        reverseGeocode(latLng)

    }

    private fun registerLocationReceiver() {
        (locationReceiver as? LocationReceiver)?.setCallback(this)
        LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
    }

    private fun unregisterLocationReceiver() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
    }
}
