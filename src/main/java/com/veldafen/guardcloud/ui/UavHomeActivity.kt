/*
 * Drone home page with three entries, my drones, flight certificate and take-off site report. Each
 * opens its page by route path through RouterHelper.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.databinding.ActivityUavHomeBinding
import com.veldafen.guardcloud.widget.setOnClickBlock
import router.RouterHelper

/**
 * @Description 无人机首页：我的无人机、飞行证明、起飞点报备
 */
@Route(path = "/activity/UavHomeActivity")
class UavHomeActivity : BaseActivity<ActivityUavHomeBinding>() {

    override fun initViewContainer(container: View) {
        viewBinding.layoutMyUav.setOnClickBlock {
            RouterHelper.getInstance().startPage(this, "/activity/MineUavActivity")
        }
        viewBinding.layoutFlightCertificate.setOnClickBlock {
            RouterHelper.getInstance().startPage(this, "/activity/FlightCertificateActivity")
        }
        viewBinding.layoutReportFlightLocation.setOnClickBlock {
            RouterHelper.getInstance().startPage(this, "/activity/ReportTakeOffSiteActivity")
        }
    }

    override fun onPermissionGranted() {
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
