/*
 * Shows on a Tencent map the task locations passed in the launching intent. With several points,
 * the flag extra chooses between a filled polygon and one marker per point, and the camera then
 * fits all points. With a single point, the camera centres on it at zoom 16 and a marker is added.
 * The title from the name extra is applied only when the multi-point path did not return early.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import app.res.ColorRes
import app.res.MipmapRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto.TaskLocationListDTO
import com.veldafen.guardcloud.databinding.ActivityMapBinding
import com.veldafen.guardcloud.utils.AppUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions

@Route(path = "/activity/MapActivity")
class MapActivity : BaseActivity<ActivityMapBinding>(){

    /**
     * Each lifecycle callback is forwarded to the MapView, which the map SDK needs in order to
     * pause, resume and release its rendering along with the activity.
     */
    override fun onDestroy() {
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
    }

    override fun onPermissionGranted() {
        // A missing or empty extra skips all map drawing, and control falls through to setting the
        // title.
        val list = intent.getParcelableArrayListExtra<TaskLocationListDTO>("KEY_ITEM_1")
        if (!list.isNullOrEmpty()) {

            if (list.size > 1) {

                val listPoint = ArrayList<LatLng>()

                // Any flag other than "taskAreaPatrolService", including a missing one, takes the
                // marker branch.
                when (intent?.getStringExtra("KEY_ITEM_FLAG")) {
                    "taskAreaPatrolService" -> {
                        list.forEach {
                            // A coordinate string that does not parse becomes 0.0, so the point
                            // lands at latitude or longitude zero instead of being dropped.
                            val point =
                                LatLng(it.latitude.toDoubleOrNull() ?: 0.0, it.longitude.toDoubleOrNull() ?: 0.0)
                            listPoint.add(point)
                        }

                        //围栏
                        val polygonOptions = PolygonOptions().add(listPoint)
                            .fillColor(AppUtils.getApplication().resources.getColor(ColorRes.color_map_oval))
                            .strokeColor(AppUtils.getApplication().resources.getColor(ColorRes.color_map_oval))

                        // The area branch draws only the outline and fill, with no markers on the
                        // vertices.
                        viewBinding.mapView.map.addPolygon(polygonOptions)
                    }
                    else -> {
                        list.forEach {
                            val point =
                                LatLng(it.latitude.toDoubleOrNull() ?: 0.0, it.longitude.toDoubleOrNull() ?: 0.0)
                            listPoint.add(point)
                            viewBinding.mapView.map.addMarker(
                                MarkerOptions(point)
                                    .icon(
                                        BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_point)
                                    )
                            )

                        }
                    }
                }

                // Both branches fill listPoint, so the bounds always cover every received point,
                // whether it was drawn as a polygon vertex or as a marker.
                val bounds = LatLngBounds.Builder().include(listPoint).build()
                // The second argument is the padding kept between the bounds and the map edges.
                viewBinding.mapView.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                // With several points the title is left unchanged
                return
            } else {
                // Reached only when the list holds exactly one entry.
                val dto = list[0]
                val point = LatLng(dto.latitude.toDoubleOrNull() ?: 0.0, dto.longitude.toDoubleOrNull() ?: 0.0)
                // The CameraPosition arguments are the target, zoom 16, tilt 0 and bearing 0.
                val update:CameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(point,16.0f,0.0f,0.0f))
                viewBinding.mapView.map.moveCamera(update)
                viewBinding.mapView.map.addMarker(
                    MarkerOptions(point)
                        .icon(
                            BitmapDescriptorFactory.fromResource(MipmapRes.icon_map_marker_point)
                        )
                )
            }
        }

        // Only a non-empty name replaces the title, so the non-null assertion below cannot fail.
        val name = intent?.getStringExtra("KEY_ITEM_2")
        if (name.isNullOrEmpty().not()) {
            setTitleText(name!!)
        }

    }
    override fun onMenuItemSelected(itemId: MenuItem) {
    }
}
