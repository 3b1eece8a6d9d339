/*
 * Lets the user pick a single point on a Tencent map and returns it, with its address, as the
 * activity result. If no points come in the intent, the device location is shown, and the first
 * location broadcast centres the camera. If points are passed, the first one is reverse-geocoded.
 * Map and POI taps also go through reverseGeocode. ReverseGeocodeCallback then swaps the one
 * marker and resets selectedPoints to that point. The confirm button numbers the selection and
 * returns it under the same key it was read from.
 */
package com.veldafen.guardcloud.ui

import callback.LocationCallback
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.res.MipmapRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.bean.dto.LatLngDto
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.databinding.ActivityMapMarketBinding
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.LocationSource.OnLocationChangedListener
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

@Route(path = "/activity/MapMarketActivity")
class MapMarketActivity : BaseActivity<ActivityMapMarketBinding>(), LocationSource, LocationCallback {
    /**
     * Holds the one marker currently shown, and is replaced on each successful geocode.
     */
    private var marker: Marker? = null
    /**
     * Set and cleared by the map through activate and deactivate, because the activity is
     * registered as its LocationSource.
     */
    private var locationChangedListener:OnLocationChangedListener? = null
    /**
     * Only the first entry is used, as the starting point to reverse-geocode.
     */
    private var locationList: ArrayList<LatLngDto>? = null

    /**
     * Keeps the tapped position so the marker is placed there. The address found is used only as
     * the snippet and as stored text.
     */
    class ReverseGeocodeCallback(
        private val lng: LatLng,
        private val activity: MapMarketActivity
    ) : HttpResponseListener<BaseObject> {
        /**
         * A failed request leaves the previous marker and selection unchanged.
         */
        override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
        }

        override fun onSuccess(statusCode: Int, responseResult: BaseObject?) {
            handleGeocodeResult(statusCode, responseResult)
        }

        private fun handleGeocodeResult(statusCode: Int, responseResult: BaseObject?) {
            // A null response also keeps the previous selection.
            if (responseResult == null) return
            val result = responseResult as Geo2AddressResultObject
            val markerOptions = MarkerOptions(lng)
            markerOptions.infoWindowEnable(false)
            markerOptions.snippet(result.result.formatted_addresses?.recommend).icon(BitmapDescriptorFactory.fromResource(
                    MipmapRes.icon_map_marker_point))

            // Removing the old marker first keeps at most one marker on the map.
            activity.marker?.hideInfoWindow()
            activity.marker?.remove()
            activity.marker = activity.viewBinding.mapView.map.addMarker(markerOptions)
            activity.marker?.setInfoWindowEnable(true)
            activity.marker?.showInfoWindow()

            // After a successful geocode, the selection holds exactly this one point. Its
            // coordinates are stored as strings, and the address may be null when the response has
            // no formatted addresses.
            activity.selectedPoints.clear()
            activity.selectedPoints.add(LatLngDto().also { dto ->
                dto.longitude = lng.longitude.toString()
                dto.latitude = lng.latitude.toString()
                dto.address = result.result.formatted_addresses?.recommend
            })
        }
    }

   /**
    * Created with the activity. Its callback is attached only when no starting points were passed.
    */
   private val locationReceiver: BroadcastReceiver = LocationBroadcastUtils.createLocationReceiver()

    /**
     * The list returned as the result. The clear button and each geocode empty it.
     */
    private val selectedPoints = ArrayList<LatLngDto>()

    override fun onDestroy() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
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

    override fun initViewContainer(parentLayout: View) {
        viewBinding.mapView.map.uiSettings.isRotateGesturesEnabled = false

        // Makes the map call activate and deactivate, which supply the listener used in
        // onLocationReceived.
        viewBinding.mapView.map.setLocationSource(this)
        viewBinding.mapView.map.setMaxZoomLevel(17)
        viewBinding.mapView.map.setOnMapClickListener { onMapClick(it) }
        viewBinding.mapView.map.setOnMapPoiClickListener { onMapPoiClick(it) }
        // Clearing removes the marker and the selection, so a confirm right after it returns an
        // empty list.
        viewBinding.btnClearAll.setOnClickBlock {
            marker?.apply {
                hideInfoWindow()
                remove()
            }
            selectedPoints.clear()
        }
        viewBinding.btnSure.setOnClickBlock {
            val bundle = Bundle()

            val size = selectedPoints.size
            // Order numbers are the list positions as strings. With the usual single point this is
            // "0".
            for (i in 0 until size) {
                selectedPoints[i].setPointOrder(i.toString())
            }
            bundle.putParcelableArrayList("KEY_ITEM_1", selectedPoints)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun onMapClick(lng: LatLng?) {
        // Null taps are ignored.
        if (lng == null) return
        reverseGeocode(lng)
    }

    private fun onMapPoiClick(poi: MapPoi?) {
        if (poi == null) return
        val lng = poi.getPosition()
        reverseGeocode(lng)
    }

    private fun reverseGeocode(lng: LatLng) {
        val tencentSearch = TencentSearch(this)
        // Requests the address without a POI list. The policy value is passed to the SDK as given.
        val geoParam = Geo2AddressParam(lng).getPoi(false).setPoiOptions(
            Geo2AddressParam.PoiOptions()
                .setPolicy(2)
        )
        tencentSearch.geo2address(geoParam, ReverseGeocodeCallback(lng, this))

    }

    /**
     * Handles only the first fix. It pushes the fix to the map's location layer, unregisters the
     * receiver, switches off my-location and centres the camera there at zoom 16.
     */
    override fun onLocationReceived(locationLatLngDto: LocationLatLngDto) {
        val location = Location(locationLatLngDto.provider).apply {
            latitude = locationLatLngDto.latitude
            longitude = locationLatLngDto.longitude
        }
        locationChangedListener?.onLocationChanged(location)
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
        viewBinding.mapView.map.setMyLocationEnabled(false)

        val update:CameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude),16.0f,0.0f,0.0f))
        viewBinding.mapView.map.moveCamera(update)
    }

    override fun onPermissionGranted() {
        locationList = intent.getParcelableArrayListExtra("KEY_ITEM_1")
        // True when the extra is missing or empty.
        if (locationList?.isEmpty() != false) {
            viewBinding.mapView.map.setMyLocationEnabled(true)
            (locationReceiver as? LocationReceiver)?.setCallback(this)
            LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
        }else{
            // Coordinates that fail to parse fall back to 0.0 before geocoding.
            reverseGeocode(LatLng(
                locationList?.get(0)?.latitude?.toDoubleOrNull() ?: 0.0,
                locationList?.get(0)?.longitude?.toDoubleOrNull() ?: 0.0
            ))
        }
    }

    override fun onMenuItemSelected(itemId: MenuItem) {
    }

    override fun activate(onLocationChangedListener: OnLocationChangedListener?) {
        locationChangedListener = onLocationChangedListener
    }

    override fun deactivate() {
        locationChangedListener =null
    }
}
