/*
 * Loads a form template for a defense team application, fills it with any fields carried by the
 * launching query, and submits it. Loading starts in onPermissionGranted once the query has been
 * read from the intent, and the template observer then shows the confirm button and fills the
 * form. Confirming validates the form and opens a two-button dialog. Its positive action uploads
 * the form files, then sends either a modify or an add request, depending on whether the query has
 * an id. On success it routes to the result screen with the response data and message, then
 * finishes.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitApplyDefenseBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.SubmitApplyDefenseModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock

import com.veldafen.guardcloud.R

import router.RouterHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/SubmitApplyDefenseActivity")
class SubmitApplyDefenseActivity : BaseVmActivity<ActivitySubmitApplyDefenseBinding, SubmitApplyDefenseModel>() {

    /**
     * Null when the extra is missing or of another type. Every later use goes through ?., so a
     * null query gives a null template id and a request with null ids, which takes the add path.
     */
    private var query: SubmitApplyDefenseQuery? = null

    override fun onPermissionGranted() {
        try {
            // A missing or mistyped extra makes this cast throw. The exception is swallowed, so
            // query stays null and the template still loads.
            query = this.intent.getSerializableExtra("KEY_ITEM_QUERY") as SubmitApplyDefenseQuery
        } catch (_: Exception) {
        }
        loadApplyTemplate()
    }

    override fun onMenuItemSelected(item: MenuItem) {}
    override fun initViewContainer(view: View) {
        // Validation comes first. On error only a toast shows and no dialog opens, and the
        // submission itself runs only from the dialog's positive action.
        viewBinding.btnSure.setOnClickBlock {
            val result = viewBinding.layoutForm.submit()
            if (result.hasError()) {
                showToast(result.error.message)
                return@setOnClickBlock
            }
            MsgDoubleDialog(this).apply {
                setTitleText(context.resources.getString(R.string.tip_apply))
                setPositiveText(context.resources.getString(R.string.btn_sure))
                setNegativeText(context.resources.getString(R.string.btn_cancel))
                setContent(context.resources.getString(R.string.tip_whether_submit_apply))
                setActionListener(object : MsgDoubleDialog.ActionListener{
                    override fun onPositive(view: View?) {
                        submitApply()
                    }

                    // Cancelling leaves the form as it is and sends nothing.
                    override fun onNegative(view: View?) {

                    }
                })
            }.show()
        }
    }

    private fun loadApplyTemplate() {
        showLoading()
        viewModel.fetchApplyTemplate(query?.templateId).apply {
            // The loading dialog is dismissed on every emission. On failure the server description
            // is shown only for an HttpException, otherwise an empty string fills the message.
            observe(this@SubmitApplyDefenseActivity) {
                dismissTipDialog()
                if (it.isFailed()) {
                    val description = if (it.error is HttpException) (it.error as HttpException).description else ""
                    showToast(
                        resources.getString(
                            R.string.text_server_fail,
                            description
                        )
                    )
                    return@observe
                }
                viewBinding.apply {
                    // The confirm button is set visible only after a successful load. setData then
                    // applies the query's fields, or null, after the template items have been
                    // loaded.
                    btnSure.visibility = View.VISIBLE
                    layoutForm.loadItems( (it.data() as BaseResponse<List<FormItemTemplateDto>>).data)
                    layoutForm.setData(query?.fields)
                }
            }
        }
    }

    private fun submitApply() {
        // The coroutine runs on Main, so view access, toasts and navigation stay on the main
        // thread. Only the upload and the request move to IO. Each async is awaited straight away,
        // so the upload finishes before the request is built.
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()

                    val uploadFormFileDeferred = async(Dispatchers.IO) {
                        viewBinding.layoutForm.uploadFile()
                    }

                    // 上传文件
                    val uploadResult = uploadFormFileDeferred.await()
                    // An upload error stops here, before any request is sent.
                    if (uploadResult.hasError()) {
                        showToast(
                            resources.getString(
                                R.string.text_upload_file_fail,
                                uploadResult.message()
                            )
                        )
                        return@launch
                    }

                    val request = AddDefenseTeamRequest().apply {
                        forcesTeamId = query?.forcesTeamId
                        forcesTypeId = query?.forcesTypeId
                        id = query?.id
                        // The form is serialized only after the upload, so it reflects the
                        // upload's result.
                        params = viewBinding.layoutForm.getFormDataString()
                    }
                    // A non-empty id marks an existing application and sends a modify request. A
                    // null or empty id sends an add request.
                    val deferred = if (!request.id.isNullOrEmpty()) {
                        async(Dispatchers.IO) { //修改防控队申请
                            viewModel.submitModifyDefenseTeam(request)
                        }
                    } else {
                        async(Dispatchers.IO) { //新增防控队申请
                            viewModel.submitAddDefenseTeam(request)
                        }
                    }
                    val result = deferred.await()
                    if (result.isFailed()) {
                        showToast(
                            resources.getString(
                                R.string.text_submit_fail,
                                result.message()
                            )
                        )
                        return@launch
                    }

                    // The response data and msg go to the result route under KEY_ITEM_1 and
                    // KEY_ITEM_2. This screen finishes after the navigation call.
                    Bundle().apply {
                        putParcelable(
                            "KEY_ITEM_1",
                            (result.data() as BaseResponse<ApplyDefenseResultDto>).data
                        )
                        putString(
                            "KEY_ITEM_2",
                            (result.data() as BaseResponse<ApplyDefenseResultDto>).msg
                        )
                    }.let { args ->
                        RouterHelper.getInstance().navigate(
                            this@SubmitApplyDefenseActivity,
                            "/activity/JoinDefenseResultActivity",
                            args
                        )
                        finish()
                    }

                } catch (e: Exception) {
                    // Any exception from the upload, the request or the casts ends here as a
                    // logged error and a failure toast.
                    LogUtils.error("申请资料提交失败！", e)
                    showToast(
                        resources.getString(
                            R.string.text_submit_fail,
                            e.message
                        )
                    )
                } finally {
                    // Runs on every path, including the early returns, so the loading dialog never
                    // stays open.
                    dismissTipDialog()
                }

            }
        }

    }
}
