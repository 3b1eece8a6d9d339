/*
 * Shows one flight certificate, looked up by id, as a read-only form, and offers a modify button
 * only when its status is "2". onPermissionGranted reads the id from the intent and calls
 * loadDetail, and reload calls loadDetail again. loadDetail fetches on the IO dispatcher, builds
 * form items from the template, fills them from a field map stored in `fields`, and sets whether
 * the button is visible. The button's handler sends `itemId` and `fields` on to the submit page,
 * so it carries whatever the most recent successful load stored.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.res.ResourceIds

import router.RouterHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.FlightCertificateDetailDto
import com.veldafen.guardcloud.bean.query.SubmitFlightCertificateQuery
import com.veldafen.guardcloud.bean.template.FlightCertificateTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.databinding.ActivityFlightCertificateDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.FlightCertificateDetailModel
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.setOnClickBlock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/FlightCertificateDetailActivity")
class FlightCertificateDetailActivity :
    CommonPageActivity<ActivityFlightCertificateDetailBinding, FlightCertificateDetailModel>() {

    /**
     * Stays null if the intent has no "KEY_ITEM_ID" extra, and is passed to the request unchanged.
     */
    private var itemId: String? = null
    /**
     * Stays null until a load succeeds. The same map is handed to the form and to the submit
     * query.
     */
    private var fields: HashMap<String, String?>? = null

    override fun onPermissionGranted() {
        // 详情 id
        itemId = intent?.getStringExtra("KEY_ITEM_ID")
        loadDetail()
    }

    /**
     * No menu actions are handled here.
     */
    override fun onMenuItemSelected(item: MenuItem) {

    }

    override fun reload() {
        loadDetail()
    }

    fun loadDetail() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    // The network call runs on IO while this Main coroutine suspends at await, so
                    // the UI thread is not blocked.
                    val result = async(Dispatchers.IO) {
                        viewModel.getFlightCertificateDetail(itemId)
                    }.await()
                    if (result.isFailure) {
                        // A failed result is rethrown so that the catch block below chooses the
                        // message to show.
                        throw result.error
                    }
                    // If the response has no body data, this throws an IllegalArgumentException.
                    // Its message is the load-fail text with an empty argument, and the catch
                    // block shows it as is.
                    val data = (result.data as BaseResponse<FlightCertificateDetailDto>).data
                        ?: throw IllegalArgumentException(
                            resources.getString(
                                ResourceIds.text_load_fail,
                                ""
                            )
                        )
                    //解析
                    val parseData =
                        TemplateParse.parse(FlightCertificateTemplate::class.java
                        ) { formItemTemplateDto ->
                            //状态为 2 时才显示备注
                            data.certificateStatus == "2" || formItemTemplateDto.field != "remark"
                        }
                    // The template filter above keeps every field except "remark" unless the
                    // status is "2". For example, with status "1" the remark row is dropped. Items
                    // are loaded before setData so that each value has a row to fill, and editing
                    // is then turned off.
                    parseData.let {
                        fields = viewModel.toParamMap(data)
                        viewBinding.layoutForm.loadItems(it)
                        viewBinding.layoutForm.setData(fields)
                        viewBinding.layoutForm.setEnableModify(false)
                    }
                    // Status "2" is the only case that shows both the remark and the modify
                    // button.
                    if (data.certificateStatus == "2") {
                        viewBinding.btnSubmitModify.visibility = View.VISIBLE
                    } else {
                        viewBinding.btnSubmitModify.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Server errors show their description, and the missing-data case shows its
                    // prepared message. Anything else is logged with a stack trace and shown as a
                    // load failure.
                    when (e) {
                        is HttpException -> {
                            showToast(
                                resources.getString(
                                    ResourceIds.text_server_fail,
                                    e.description
                                )
                            )
                        }
                        is IllegalArgumentException -> {
                            showToast(e.message)
                        }
                        else -> {
                            LogUtils.warn(ErrorUtils.toStackTrace(e))
                            showToast(resources.getString(ResourceIds.text_load_fail, e.message))
                        }
                    }
                    // Every failure ends with the empty view, while the finally block closes the
                    // dialog whether the load succeeded or failed.
                    showEmptyView()
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    override fun initViewContainer(view: View) {
        viewBinding.btnSubmitModify.setOnClickBlock {
            //跳转修改
            val data = SubmitFlightCertificateQuery()
            data.id = itemId
            data.fields = fields
            val bundle = Bundle().also {
                it.putSerializable("KEY_ITEM_QUERY", data)
            }
            RouterHelper.getInstance()
                .navigate(this@FlightCertificateDetailActivity, "/activity/SubmitFlightCertificateActivity", bundle)
            // This page closes right after navigation to the submit page is requested.
            finishActivity()
        }
    }
}
