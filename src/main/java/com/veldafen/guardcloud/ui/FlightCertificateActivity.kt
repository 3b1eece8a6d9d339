/*
 * Shows a paged, pull-to-refresh list of flight certificates. Every refresh, load-more and retry
 * request from the list widget goes through `loadCertificates`, which asks the view model for that
 * page and passes the response back to the list. The first load starts once permission is granted.
 * Tapping an item opens its detail screen by id, the button opens the submission screen, and a
 * refresh action reloads the list.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.FlightCertificateDto
import com.veldafen.guardcloud.databinding.ActivityFlightCertificateBinding
import com.veldafen.guardcloud.ui.adapter.FlightCertificateAdapter
import com.veldafen.guardcloud.ui.model.FlightCertificateModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/FlightCertificateActivity")
class FlightCertificateActivity : BaseVmActivity<ActivityFlightCertificateBinding, FlightCertificateModel>() {

    /**
     * Created in `initViewContainer` with no initial data; the list widget supplies rows through
     * `setListResponseData`.
     */
    private var adapter: FlightCertificateAdapter? = null
    override fun initViewContainer(view: View?) {
        adapter = FlightCertificateAdapter(null, this)
        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(this@FlightCertificateActivity))
            setAdapter(this@FlightCertificateActivity.adapter)
            // The list widget chooses `pageNo` and `pageSize`; all three callbacks send them
            // unchanged to the same loader.
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onLoadMore(`pageNo`: Int, `pageSize`: Int) {
                    loadCertificates(pageNo, pageSize)
                }

                override fun onRefresh(`pageNo`: Int, `pageSize`: Int) {
                    loadCertificates(pageNo, pageSize)
                }

                override fun onRetry(`pageNo`: Int, `pageSize`: Int) {
                    loadCertificates(pageNo, pageSize)
                }
            })
        }

        adapter?.setOnItemClickListener(object : FlightCertificateAdapter.OnItemClickListener {
            override fun onItemClick(item: FlightCertificateDto, position: Int) {
                val params = Bundle()
                // The detail screen receives only the certificate id under `KEY_ITEM_ID`.
                params.putString("KEY_ITEM_ID", item.id)
                RouterHelper.getInstance().navigateWithBundle(this@FlightCertificateActivity, "/activity/FlightCertificateDetailActivity", params)
            }

        })

        viewBinding.btnRegistrationCertificate.setOnClickBlock {
            RouterHelper.getInstance().navigate(this@FlightCertificateActivity, "/activity/SubmitFlightCertificateActivity")
        }
        registerActions("action.refresh_flight_certificate")
    }

    override fun onPermissionGranted() {
        // Uses the list's current paging values for the first fetch.
        loadCertificates(viewBinding.list.pageNo, viewBinding.list.pageSize)
    }

    /**
     * `reloadData` runs on the UI thread because the action may be delivered on another thread.
     */
    override fun onActionReceived(action: String, params: Bundle?) {
        when (action) {
            "action.refresh_flight_certificate" -> runOnUiThread { viewBinding.list.reloadData() }
        }
    }

    /**
     * Shows a loading dialog, then observes a fresh result from the view model with this activity
     * as owner; when a value arrives, the dialog is dismissed and the response is handed to the
     * list.
     */
    private fun loadCertificates(pageNo: Int, pageSize: Int) {
        showLoading()
        viewModel.getFlightCertificates(pageNo, pageSize).observe(this) {
            dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }
    override fun onMenuItemSelected(item: MenuItem?) {

    }


}
