/*
 * Shows a form for a take-off site report, fills it from an optional query passed in the intent,
 * and sends it either as a new report or as a change to an existing one. onPermissionGranted reads
 * the query and calls getTemplate, which fetches the template items on the IO dispatcher and then
 * binds them to the form. It also registers this activity as the form's intercept and verify
 * listener; reload repeats the same fetch. Tapping submit validates the form and asks for
 * confirmation before submitReport uploads files and sends the request, choosing submit or modify
 * by whether the query has an id. Tapping the uavId field opens a picker backed by a drone list
 * that is cached after the first fetch.
 */
package com.veldafen.guardcloud.ui

import listener.InterceptClickListener
import listener.VerifyListener
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import app.res.ResourceIds
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.dto.SelectUavDto
import com.veldafen.guardcloud.bean.query.SubmitReportTakeOffSiteQuery
import com.veldafen.guardcloud.bean.request.SubmitReportTakeOffSiteRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitReportTakeOffSiteBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.SubmitReportTakeOffSiteModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/SubmitReportTakeOffSiteActivity")
class SubmitReportTakeOffSiteActivity :
    CommonPageActivity<ActivitySubmitReportTakeOffSiteBinding, SubmitReportTakeOffSiteModel>(),
    InterceptClickListener, VerifyListener {

    /**
     * Set only in onPermissionGranted and null when the extra is missing or of another type; a
     * non-empty id puts the page in modify mode for the title, prompt and request.
     */
    private var query: SubmitReportTakeOffSiteQuery? = null
    /**
     * Drones are fetched only while this is empty, so an empty server result causes a fresh fetch
     * on each tap.
     */
    private val uavList = ArrayList<SelectUavDto>()

    override fun initViewContainer(view: View?) {
        viewBinding.btnSubmit.setOnClickBlock {
            // Validation runs before the dialog, so an invalid form never reaches the confirmation
            // or the network.
            val formVerify = viewBinding.layoutForm.submit()
            if (formVerify.hasError()) {
                showToast(formVerify.error.message)
                return@setOnClickBlock
            }

            MsgDoubleDialog(this).apply {
                setTitle(context.resources.getString(ResourceIds.tip_text))
                setPositiveText(context.resources.getString(ResourceIds.btn_sure))
                setNegativeText(context.resources.getString(ResourceIds.btn_cancel))
                // Uses the same id test as submitReport, so the prompt wording matches the call
                // that will be made.
                val tip = if (query?.id?.isNotEmpty() == true) {
                    ResourceIds.tip_whether_modify_report_take_off_site
                } else {
                    ResourceIds.tip_whether_submit_report_take_off_site
                }
                setContent(context.resources.getString(tip))
                setActionListener(object : MsgDoubleDialog.ActionListener {
                    override fun onPositive(view: View?) {
                        submitReport()
                    }

                    // Cancelling only closes the dialog.
                    override fun onNegative(view: View?) {}
                })
            }.show()
        }
    }

    /**
     * No menu actions are handled here.
     */
    override fun onMenuItemSelected(item: MenuItem?) {

    }

    override fun reload() {
        getTemplate()
    }

    private fun getTemplate() {
        // The loading dialog is dismissed in finally, on both success and failure.
        showLoading()
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val items = async(Dispatchers.IO) {
                        viewModel.getReportTemplateItems()
                    }.await()
                    // Items are loaded before the query values are applied; with no query, setData
                    // receives null.
                    viewBinding.layoutForm.loadItems(items)
                    viewBinding.layoutForm.setData(query?.fields)
                    viewBinding.layoutForm.setOnFormItemInterceptClickListener(this@SubmitReportTakeOffSiteActivity)
                    viewBinding.layoutForm.setVerifyListener(this@SubmitReportTakeOffSiteActivity)
                    // The button appears only after a successful load; on failure the empty view
                    // is shown and reload can retry.
                    viewBinding.btnSubmit.visibility = View.VISIBLE
                } catch (e: Exception) {
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(
                        resources.getString(ResourceIds.text_load_fail, e.message)
                    )
                    showEmptyView()
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    /**
     * Only the uavId field is intercepted; taps on other fields are ignored here.
     */
    override fun onFormItemIntercept(view: View?, fieldName: String?) {
        if (fieldName == "uavId") {
            showUavList()
        }
    }

    /**
     * Returns false and shows a toast to reject a value; null or empty values always pass. For
     * flyHight, "500" passes, "501" fails with the height warning, and "12.5" fails because
     * toLongOrNull gives null. flyRange works the same way with a limit of 2000.
     */
    override fun verifyFormItem(
        name: String?,
        value: String?,
        formItemTemplateDto: FormItemTemplateDto
    ): Boolean {
        if (formItemTemplateDto.field == "flyHight" && !value.isNullOrEmpty()) {
            val data = value.toLongOrNull()
            if (data != null) {
                if (data > 500L) {
                    showToast(resources.getString(ResourceIds.tip_flight_high_warning))
                    return false
                }
            } else {
                showToast(resources.getString(ResourceIds.tip_input_right_number))
                return false
            }
        }

        if (formItemTemplateDto.field == "flyRange" && !value.isNullOrEmpty()) {
            val data = value.toLongOrNull()
            if (data != null) {
                if (data > 2000L) {
                    showToast(resources.getString(ResourceIds.tip_flight_distance_warning))
                    return false
                }
            } else {
                showToast(resources.getString(ResourceIds.tip_input_right_number))
                return false
            }
        }
        return true
    }


    private fun showUavList() {
        if (uavList.isEmpty()) {
            showLoading()
            // Each emission clears and refills the cache and then opens the picker.
            viewModel.getDroneList().observe(this) {
                dismissTipDialog()
                if (it.hasError()) {
                    showToast(resources.getString(ResourceIds.text_server_fail, it.errorText))
                    return@observe
                }

                // Clearing first keeps entries from piling up if the observer fires more than
                // once.
                uavList.clear()
                (it.data as BaseResponse<List<SelectUavDto>>?)?.data?.let { list ->
                    if (list.isNotEmpty()) {
                        uavList.addAll(list)
                    }
                }
                // The picker opens even when the response carries no list, showing whatever the
                // cache holds.
                showUavPicker()
            }
        } else {
            showUavPicker()
        }
    }

    private fun showUavPicker() {
        // Selections that are not SelectUavDto are ignored.
        DialogHelper.showOptionPicker(this, "无人航空器", uavList) { _, data ->
            if (data is SelectUavDto) {
                val text = data.provideText()
                // without the aircraft field the serial number is left untouched
                val uavItem = viewBinding.layoutForm.findItem("uavId") ?: return@showOptionPicker
                // The shown text and the drone id are passed as the field's two values.
                uavItem.setValues(text, data.id)
                viewBinding.layoutForm.findItem("snNum")?.run {
                    // The serial number is used for both values of the snNum field.
                    setValues(data.snNum, data.snNum)
                }
            }
        }
    }

    /**
     * Files are uploaded first; a failed upload returns before any report request is built.
     */
    private fun submitReport() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Loading is shown inside the try, so finally dismisses it on every path,
                    // including the early returns.
                    showLoading()
                    val result = async(Dispatchers.IO) {
                        viewBinding.layoutForm.uploadFile()
                    }.await()
                    if (result.hasError()) {
                        showToast(
                            resources.getString(
                                ResourceIds.text_upload_file_fail,
                                result.errorText
                            )
                        )
                        return@launch
                    }

                    val request = SubmitReportTakeOffSiteRequest()
                    request.id = query?.id
                    // Form data is read only after the upload has finished.
                    request.params = viewBinding.layoutForm.getFormData()
                    // A null or empty id, e.g. "", sends a new report; any other id modifies that
                    // report.
                    val submitResult = if (request.id.isNullOrEmpty()) {
                        async(Dispatchers.IO) {
                            viewModel.submitReportTakeOffSite(request)
                        }.await()
                    } else {

                        async(Dispatchers.IO) {
                            viewModel.modifyReportTakeOffSite(request)
                        }.await()
                    }
                    if (submitResult.isError) {
                        showToast(
                            resources.getString(
                                ResourceIds.text_submit_fail,
                                submitResult.errorText
                            )
                        )
                        return@launch
                    }
                    // The refresh broadcast is sent only after the server call succeeds.
                    BroadcastUtils.sendBroadcastAction("action.refresh_report_take_off")
                    val dialog = MsgSingleDialog(this@SubmitReportTakeOffSiteActivity).apply {
                        setContent(resources.getString(ResourceIds.text_submit_success, ""))
                        setTitle(resources.getString(ResourceIds.tip_text))
                        // The activity closes when the success dialog's listener fires.
                        setListener { finishActivity() }
                    }
                    dialog.show()
                } catch (e: Exception) {
                    // Exceptions from the upload or either request end here with a toast, and the
                    // page stays open.
                    LogUtils.error("起飞报告提交失败！", e)
                    showToast(resources.getString(ResourceIds.text_submit_fail, e.message))
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    override fun onPermissionGranted() {
        try {
            // A missing extra or failed cast is swallowed, leaving query null so the page opens as
            // a new report.
            query = intent.getSerializableExtra("KEY_ITEM_QUERY") as SubmitReportTakeOffSiteQuery
        } catch (ignore: Exception) {}
        if (query?.id?.isNotEmpty() == true) {
            setTitleText(resources.getString(ResourceIds.label_modify_report_take_off_site))
        }
        // The template is loaded only after permission is granted.
        getTemplate()
    }
}
