/*
 * Shows the details of a defense team the user has joined, and lets the user switch to another
 * team or cancel the membership. Loading starts only after permission is granted, using the key
 * from the launching intent. The detail request comes first, then an optional template request,
 * and then the labels and a read-only form are filled. The parsed detail is kept in a field that
 * both buttons read. A confirm-dialog listener leads to the cancel request, a broadcast and a
 * success dialog that closes the screen.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.MineDefenseDetailDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery
import com.veldafen.guardcloud.databinding.ActivityMineDefenseDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.MineDefenseDetailModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 我的-已加入防控-详情
 */
@Route(path = "/activity/MineDefenseDetailActivity")
class MineDefenseDetailActivity : BaseVmActivity<ActivityMineDefenseDetailBinding, MineDefenseDetailModel>() {

    /**
     * Read from the "KEY_ITEM_1" extra; it may be null and is passed unchecked to the detail
     * request.
     */
    private var itemKey: String? = null

    /**
     * Stays null until the detail request succeeds and is parsed; the button handlers read it with
     * safe calls, so anything they copy before then is null.
     */
    private var detail: MineDefenseDetailDto? = null

    override fun onPermissionGranted() {
        // Fetching here, not in setup, means the request runs only once permission is granted.
        itemKey = intent.getStringExtra("KEY_ITEM_1");
        fetchMineDefenseDetail()
    }

    override fun initViewContainer(view: View) {
        viewBinding.btnChangeDefense.setOnClickBlock {
            // The team-selection screen receives this serialized query with isChangeDefense set,
            // plus flag 1, under the keys below.
            val query = SubmitApplyDefenseQuery()
            query.forcesTypeId = detail?.forcesTypeId
            query.forcesPersonId = detail?.id
            query.forcesTeamName = detail?.forcesTeamName
            query.isChangeDefense = true
            val bundle = Bundle()
            bundle.putInt("KEY_ITEM_FLAG", 1)
            bundle.putSerializable("KEY_ITEM_QUERY", query)
            RouterHelper.getInstance().navigate(this, "/activity/SelectDefenseTeamActivity", bundle)
        }
        viewBinding.btnLogoutDefense.setOnClickBlock {
            val dialog = MsgDoubleDialog(this)
            dialog.setTitle(resources.getString(R.string.tip_text))
            dialog.setContent(resources.getString(R.string.tip_whether_logout_defense))
            // The listener keeps a reference to this activity so its positive button can call the
            // private logoutDefense.
            dialog.setActionListener(LogoutConfirmListener(this))
            dialog.show()
        }
    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    /**
     * 请求防控人员详情
     */
    private fun fetchMineDefenseDetail() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    // Awaiting at once makes this a sequential IO call that suspends the
                    // main-thread coroutine rather than running in parallel.
                    val differDetail = async(Dispatchers.IO) {
                        viewModel.getMineDefenseDetail(itemKey)
                    }.await()
                    if (differDetail.hasError()) {
                        showToast(resources.getString(R.string.text_server_fail, differDetail.errorText))
                        // Returning early still passes through finally, so the loading dialog is
                        // dismissed.
                        return@launch
                    }
                    // Assumes a BaseResponse wrapping a JsonObject; another type throws
                    // ClassCastException into the catch below, and null data shows a no-data
                    // toast.
                    val data = (differDetail.data as BaseResponse<*>).data as JsonObject? ?: run {
                        showToast(resources.getString(R.string.text_server_fail, "暂无数据"))
                        return@launch
                    }
                    detail = viewModel.parseDetailDto(data)
                    // 需要申请模板时先加载模板表单项
                    if (detail?.applicationLogotype == "1") {
                        // The template is requested only when the flag equals the string "1"; a
                        // failure here returns before any label is set.
                        val templateResult = async(Dispatchers.IO) {
                            viewModel.getApplyTemplate(detail?.applicationTemplate)
                        }.await()
                        if (templateResult.hasError()) {
                            showToast(resources.getString(R.string.text_load_fail, templateResult.errorText))
                            return@launch
                        }
                        val items = (templateResult.data as BaseResponse<*>).data
                        // Unchecked cast; the template items are loaded before setData applies the
                        // field values.
                        viewBinding.layoutForm.loadItems(items as List<FormItemTemplateDto>?)
                    }
                    with(viewBinding.layoutForm) {
                        setData(detail?.fields)
                        // The form is display-only on this screen.
                        setEnableModify(false)
                    }
                    viewBinding.tvDefenseTeam.text = resources.getString(R.string.text_defense_group, detail?.forcesTeamName)
                    viewBinding.tvDefenseType.text = resources.getString(R.string.text_defense_type, detail?.forcesTypeName)
                    viewBinding.tvApplyTime.text = resources.getString(R.string.text_apply_time, detail?.applyTime)
                    // The bottom bar appears only after every step above succeeds.
                    viewBinding.layoutBottom.visibility = View.VISIBLE
                    // A null isOpenMode counts as not open, so the change button stays visible.
                    if (detail?.isOpenMode == true) {
                        // 开放模式下，不许换群防控
                        viewBinding.btnChangeDefense.visibility = View.GONE
                    } else {
                        viewBinding.btnChangeDefense.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // Any failure, including a bad cast, is logged and shown as a load-failure
                    // toast instead of crashing.
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(resources.getString(R.string.text_load_fail, e.message))
                } finally {
                    // Runs on every exit path: success, early return or exception.
                    dismissTipDialog()
                }
            }
        }
    }

    /**
     * 注销防控
     */
    private fun logoutDefense() {
        showLoading()
        // Observed with the activity as lifecycle owner; the id is null if the detail never
        // loaded.
        viewModel.cancelDefense(detail?.id).observe(this) {
            dismissTipDialog()
            if (it.hasError()) {
                showToast(resources.getString(R.string.text_server_fail, it.errorText))
            } else {
                // Notifies receivers of this action that the person's information changed.
                BroadcastUtils.sendBroadcastAction("action.refresh_person_info")
                val singleDialog = MsgSingleDialog(this)
                // Back and outside taps cannot dismiss it, so the listener's finish is the way
                // out.
                singleDialog.setCancelable(false)
                singleDialog.setCanceledOnTouchOutside(false)
                singleDialog.setTitle(resources.getString(R.string.tip_logout_defense_success))
                singleDialog.setListener {
                    finish()
                }
                singleDialog.show()
            }
        }
    }

    /**
     * 注销防控-dialog
     */
    private class LogoutConfirmListener(private val activity: MineDefenseDetailActivity): MsgDoubleDialog.ActionListener {

        /**
         * Declining leaves the membership unchanged.
         */
        override fun onNegative(view: View) {
        }

        override fun onPositive(view: View) {
            activity.logoutDefense()
        }
    }

}
