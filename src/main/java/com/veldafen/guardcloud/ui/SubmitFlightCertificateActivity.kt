/*
 * Builds a flight certificate form from a loaded template, pre-fills it from a query passed in the
 * intent, and submits it as a new or modified certificate. onPermissionGranted reads the query and
 * then calls getTemplate, and reload runs that same template load again. The submit button runs
 * local checks and asks for confirmation. submitFlightCertificate then uploads the form's files
 * before it sends the form data, and the query id decides whether to create or modify. On success
 * a refresh broadcast goes out and a dialog closes the activity.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.veldafen.guardcloud.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.query.SubmitFlightCertificateQuery
import com.veldafen.guardcloud.bean.request.SubmitFlightCertificateRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitFlightCertificateBinding
import com.veldafen.guardcloud.ui.model.SubmitFlightCertificateModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.DateUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.widget.data
import com.veldafen.guardcloud.widget.formItem
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/SubmitFlightCertificateActivity")
class SubmitFlightCertificateActivity : CommonPageActivity<ActivitySubmitFlightCertificateBinding, SubmitFlightCertificateModel>() {

    /**
     * Stays null when the extra is missing or is not this type. The form then starts blank and
     * submission creates a new certificate.
     */
    private var query: SubmitFlightCertificateQuery? = null

    override fun initViewContainer(contentView: View) {
        viewBinding.btnSubmit.setOnClickBlock {
            // Runs the form's own validation first. If it reports an error, that message is shown
            // and none of the field checks below run.
            val checkResult = viewBinding.layoutForm.submit()
            if (checkResult.hasError()) {
                showToast(checkResult.error.message)
                return@setOnClickBlock
            }
            // A missing key means the loaded template lacks that field, so submission stops with a
            // tip.
            val flightCertificateNo = viewBinding.layoutForm.findItem("certificateNo")
                    ?: run {
                        showToast(resources.getString(R.string.tip_component_no_exist))
                        return@setOnClickBlock
                    }
            // The certificate number is checked with PhoneUtils.isValid before any date checks.
            if (!PhoneUtils.isValid(flightCertificateNo.data)) {
                showToast(resources.getString(R.string.tip_input_flight_certificate_no))
                return@setOnClickBlock
            }
            val visaTimeItem = viewBinding.layoutForm.findItem("visaTime") ?: run {
                showToast(resources.getString(R.string.tip_component_no_exist))
                return@setOnClickBlock
            }
            val effectiveTimeItem = viewBinding.layoutForm.findItem("effectiveTime")
                    ?: run {
                        showToast(resources.getString(R.string.tip_component_no_exist))
                        return@setOnClickBlock
                    }
            // An empty or unparseable date falls back to the current time. If both dates fail,
            // both become the same instant and the check below rejects them.
            val date = Date()
            val visaTime = DateUtils.parseDateWithPattern(visaTimeItem.data, "yyyy-MM-dd")
                    ?: date
            val effectiveTime = DateUtils.parseDateWithPattern(effectiveTimeItem.data, "yyyy-MM-dd")
                    ?: date
            // The visa time must be strictly earlier than the effective time. The same day entered
            // for both gives equal times and is rejected.
            if (visaTime.time >= effectiveTime.time) {
                showToast(resources.getString(R.string.tip_after_certificate_date))
                return@setOnClickBlock
            }
            // Only the positive button starts the upload and submission. The negative button does
            // nothing.
            val dialogConfirm = MsgDoubleDialog(this).apply {
                setTitle(context.resources.getString(R.string.tip_text))
                setPositiveText(context.resources.getString(R.string.btn_sure))
                setNegativeText(context.resources.getString(R.string.btn_cancel))
                setContent(context.resources.getString(R.string.tip_whether_submit_flight_certificate))
                setActionListener(object : MsgDoubleDialog.ActionListener {
                    override fun onNegative(contentView: View?) {}
                    override fun onPositive(contentView: View?) {
                        submitFlightCertificate()
                    }
                })
            }
            dialogConfirm.show()
        }
    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    override fun onPermissionGranted() {
        try {
            // A missing extra or a failed cast is swallowed here, which leaves query null.
            query = intent.getSerializableExtra("KEY_ITEM_QUERY") as SubmitFlightCertificateQuery
        } catch (_: Exception) {
        }
        // A non-empty id means an existing certificate is being edited, so the title changes to
        // the modify label.
        if (!query?.id.isNullOrEmpty()) {
            setTitleText(resources.getString(R.string.label_modify_flight_certificate))
        }
        // Runs after query is set so getTemplate can pre-fill the form from query.fields.
        getTemplate()
    }

    private fun submitFlightCertificate() {
        launchActivityCoroutines(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    // Files are uploaded on the IO dispatcher before the form data is read. An
                    // upload error ends the coroutine before any submit request is sent.
                    val uploadResult = async(Dispatchers.IO) { viewBinding.layoutForm.uploadFile() }.await()
                    if (uploadResult.hasError()) {
                        showToast(resources.getString(R.string.text_upload_file_fail, uploadResult.errorText))
                        return@launch
                    }
                    val submitRequest = SubmitFlightCertificateRequest()
                    submitRequest.id = query?.id
                    submitRequest.params = viewBinding.layoutForm.getFormData()
                    // A null or empty id creates a certificate. Any other id sends the same
                    // request to modify instead.
                    val submitResult = if (submitRequest.id.isNullOrEmpty()) {
                        async(Dispatchers.IO) { viewModel.submitFlightCertificate(submitRequest) }.await()
                    } else {
                        async(Dispatchers.IO) { viewModel.modifyFlightCertificate(submitRequest) }.await()
                    }
                    if (submitResult.isError) {
                        showToast(resources.getString(R.string.text_submit_fail, submitResult.errorText))
                        return@launch
                    }
                    // Sent only after a successful submit, so receivers of this action can refresh
                    // their certificate data.
                    BroadcastUtils.sendBroadcastAction("action.refresh_flight_certificate")
                    val dialogSubmitSuccess = MsgSingleDialog(this@SubmitFlightCertificateActivity)
                    dialogSubmitSuccess.setContent(resources.getString(R.string.text_submit_success, ""))
                    dialogSubmitSuccess.setTitle(resources.getString(R.string.tip_text))
                    // The activity closes only when the user acts on the success dialog, not right
                    // after the submit.
                    dialogSubmitSuccess.setListener { finishActivity() }
                    dialogSubmitSuccess.show()
                } catch (e: Exception) {
                    LogUtils.error("飞行证书提交失败！", e)
                    showToast(resources.getString(R.string.text_submit_fail, e.message))
                } finally {
                    // Runs on every path, including the early return@launch exits, so the loading
                    // dialog never stays open.
                    dismissTipDialog()
                }
            }
        }
    }

    override fun reload() {
        getTemplate()
    }

    private fun getTemplate() {
        // Shown before the coroutine starts and dismissed in the finally block below.
        showLoading()
        launchActivityCoroutines(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    //加载模板
                    val formItems = async(Dispatchers.IO) { viewModel.loadFormItems() }.await()
                    // Items must be loaded before setData so the pre-filled values have fields to
                    // land in.
                    viewBinding.layoutForm.loadItems(formItems)
                    viewBinding.layoutForm.setData(query?.fields)
                    // The submit button becomes visible only after a successful load.
                    viewBinding.btnSubmit.visibility = View.VISIBLE
                } catch (e: Exception) {
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(resources.getString(R.string.text_load_fail, e.message))
                    // A failed load shows the empty view, and reload() tries the template load
                    // again.
                    showEmptyView()
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }
}
