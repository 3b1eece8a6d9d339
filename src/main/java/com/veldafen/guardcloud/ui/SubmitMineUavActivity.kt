/*
 * Loads a dynamic form template, fills it with an existing record's fields when editing, and
 * submits a new or modified "mine UAV" record. onPermissionGranted reads the query from the
 * intent, then getTemplate loads items into layoutForm and registers this activity as the form's
 * selection and dictionary listener. Selection changes then toggle other fields' visibility,
 * required flags and component kinds. Submitting validates the form, checks the snNum item and
 * asks for confirmation. It then uploads files before sending the request and broadcasting a
 * refresh action.
 */
package com.veldafen.guardcloud.ui

import listener.DictListener
import listener.SelectedChangeListener
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.query.SubmitMineUavQuery
import com.veldafen.guardcloud.bean.request.SubmitMineUavRequest
import com.veldafen.guardcloud.databinding.ActivitySubmitMineUavBinding
import com.veldafen.guardcloud.ui.model.SubmitMineUavModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.widget.data
import com.veldafen.guardcloud.widget.formItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 我的无人机提交和修改
 */
@Route(path = "/activity/SubmitMineUavActivity")
class SubmitMineUavActivity : CommonPageActivity<ActivitySubmitMineUavBinding, SubmitMineUavModel>(), SelectedChangeListener, DictListener {
    /**
     * Stays null when the extra is missing or of another type, because the failed cast is
     * swallowed; the form then loads its items from the view model, fills no fields and submits as
     * a new record.
     */
    private var query: SubmitMineUavQuery? = null
    override fun onPermissionGranted() {
        try {
            query = intent.getSerializableExtra("KEY_ITEM_QUERY") as SubmitMineUavQuery
        } catch (e: Exception) {
        }
        // A non-empty id means an existing record is being edited, so the title switches to the
        // modify label; the same id later chooses modifyMineUav over submitMineUav.
        if (!query?.id.isNullOrEmpty()) {
            setTitleText(resources.getString(R.string.label_modify_mine_uav))
        }
        getTemplate()
    }

    /**
     * Template items come from the query when it carries a non-empty list, otherwise from
     * loadFormItems run on the IO dispatcher; any failure is logged, toasted and replaced by the
     * empty view, and the loading tip is dismissed in every case.
     */
    private fun getTemplate() {
        showLoading()
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val items = if (!query?.templateDtoList.isNullOrEmpty()) {
                        query?.templateDtoList
                    } else {
                        lifecycleScope.async(Dispatchers.IO) {
                            viewModel.loadFormItems()
                        }.await()
                    }
                    // Items are loaded first, then filled with the query's fields, which are null
                    // when creating.
                    viewBinding.layoutForm.loadItems(items)
                    viewBinding.layoutForm.setData(query?.fields)
                    viewBinding.layoutForm.setOnFormItemSelectedChangeListener(this@SubmitMineUavActivity)
                    viewBinding.layoutForm.setOnFormItemDictListener(this@SubmitMineUavActivity)
                    // The submit button becomes visible only after the template has loaded without
                    // an exception.
                    viewBinding.btnSubmit.visibility = View.VISIBLE
                } catch (e: Exception) {
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(resources.getString(R.string.text_load_fail, e.message));
                    showEmptyView()
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    /**
     * Retrying repeats the whole template load, including the choice between the query's list and
     * the view model.
     */
    override fun reload() {
        getTemplate()
    }

    override fun initViewContainer(rootView: View) {
        // The checks run in order and each failure returns early with a toast: form validation,
        // presence of the snNum item, then the SN value check. Only then does the confirmation
        // dialog open.
        viewBinding.btnSubmit.setOnClickBlock {
            val validateResult = viewBinding.layoutForm.submit()
            if (validateResult.hasError()) {
                showToast(validateResult.error.message)
                return@setOnClickBlock
            }
            val component = viewBinding.layoutForm.findItem("snNum")
            if (component == null) {
                showToast(resources.getString(R.string.tip_component_no_exist))
                return@setOnClickBlock
            }
            val sn = component.data
            // The SN is checked only while snNum is required; finishedWay value "1" makes it
            // required in onFormItemSelectedChanged.
            if (component.formItem.isRequired && !PhoneUtils.isValid(sn)) {
                showToast(resources.getString(R.string.tip_input_sn_no))
                return@setOnClickBlock
            }

            val mineUavDetailDialog = MsgDoubleDialog(this)
            mineUavDetailDialog.title = mineUavDetailDialog.context.resources.getString(R.string.tip_text)
            mineUavDetailDialog.setPositiveText(mineUavDetailDialog.context.resources.getString(R.string.btn_sure))
            mineUavDetailDialog.setNegativeText(mineUavDetailDialog.context.resources.getString(R.string.btn_cancel))
            mineUavDetailDialog.setContent(mineUavDetailDialog.context.resources.getString(R.string.tip_whether_submit_mine_uav))
            // Only the positive button leads to submitMineUav; the negative handler does nothing.
            mineUavDetailDialog.setActionListener(SubmitConfirmListener(this))
            mineUavDetailDialog.show()
        }
    }

    /**
     * 提交事件
     */
    private class SubmitConfirmListener(private val activity: SubmitMineUavActivity) : MsgDoubleDialog.ActionListener {
        override fun onNegative(view: View?) {
        }

        override fun onPositive(view: View?) {
            activity.submitMineUav()
        }
    }

    /**
     * Runs on the main thread, moving the upload and network calls to the IO dispatcher.
     */
    private fun submitMineUav() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    // Files are uploaded before the request is built, and an upload error stops
                    // the submission, so no record is sent with failed attachments.
                    val fileUploadResult = lifecycleScope.async(Dispatchers.IO) {
                        viewBinding.layoutForm.uploadFile()
                    }.await()
                    if (fileUploadResult.hasError()) {
                        showToast(resources.getString(R.string.text_upload_file_fail, fileUploadResult.errorText))
                        return@launch
                    }
                    val request = SubmitMineUavRequest()
                    request.id = query?.id
                    request.params = viewBinding.layoutForm.getFormData()
                    // A null or empty id sends a new submission; any other id modifies that
                    // record.
                    val commonResponse = if (request.id.isNullOrEmpty()) {
                        lifecycleScope.async(Dispatchers.IO) {
                            viewModel.submitMineUav(request)
                        }.await()
                    } else {
                        lifecycleScope.async(Dispatchers.IO) {
                            viewModel.modifyMineUav(request)
                        }.await()
                    }
                    if (commonResponse.isError) {
                        showToast(resources.getString(R.string.text_submit_fail, commonResponse.errorText))
                        return@launch
                    }
                    //发送广播
                    BroadcastUtils.sendBroadcastAction("action.refresh_mine_uav")
                    //提示成功
                    val dialog = MsgSingleDialog(this@SubmitMineUavActivity)
                    // Closing the success dialog finishes the activity; the broadcast is sent
                    // before the dialog, so other listeners refresh even if the user lingers.
                    dialog.content = resources.getString(R.string.text_submit_success, "")
                    dialog.title = resources.getString(R.string.tip_text)
                    dialog.setListener { finishActivity() }
                    dialog.show()
                } catch (e: Exception) {
                    LogUtils.error("我的无人机提交失败！", e)
                    showToast(resources.getString(R.string.text_submit_fail, e.message))
                } finally {
                    // Also runs after the early return@launch exits, so the loading tip is
                    // dismissed on upload or submit errors too.
                    dismissTipDialog()
                }
            }
        }
    }

    /**
     * Only "uavModel" gets parameters: a map whose "id" is that item's dictCode, or an empty
     * string when it has none. Any other key, or a missing uavModel item, returns null.
     */
    override fun getDictParams(key: String?): HashMap<String, String>? {
        if (key == "uavModel") {
            val component = viewBinding.layoutForm.findItem(key) ?: return null
            val params = hashMapOf<String, String>()
            params["id"] = component.formItem.dictCode ?: ""
            return params
        }
        return null
    }

    override fun onFormItemSelectedChanged(key: String?, text: String?, value: String?) {
        when (key) {
            "affiliation" -> {//归属
                // Value "2" hides unitName; any other value, including null, shows it.
                if ("2" == value) {
                    viewBinding.layoutForm.setShow(Pair("unitName", false))
                } else {
                    viewBinding.layoutForm.setShow(Pair("unitName", true))
                }
            }
            "firm" -> {//厂商
                // The chosen firm value becomes the dict code of uavModel, with null turned into
                // an empty string.
                viewBinding.layoutForm.setDictCode(Pair("uavModel", value.orEmpty()))
            }
            "finishedWay" -> {//成品获取方式
                // Value "1" makes firm and snNum required and turns firm and uavModel into single
                // selects. Any other value reverts all three to optional free-text inputs.
                if ("1" == value) {
                    //设置厂商和SN号必填
                    viewBinding.layoutForm.setRequired(Pair("firm", true), Pair("snNum", true))
                    //修改为选择型组件
                    viewBinding.layoutForm.setComponent(Pair("firm", "selectSingle"), Pair("uavModel", "selectSingle"))
                } else {
                    viewBinding.layoutForm.setRequired(Pair("firm", false), Pair("snNum", false))
                    viewBinding.layoutForm.setComponent(Pair("firm", "input"), Pair("uavModel", "input"))
                }
            }
            "uavType" -> {//无人机类型
                // Value "2" makes affiliationType optional; any other value, including null, makes
                // it required.
                if ("2" == value) {
                    viewBinding.layoutForm.setRequired(Pair("affiliationType", false))
                } else {
                    viewBinding.layoutForm.setRequired(Pair("affiliationType", true))
                }
            }
        }
    }

}
