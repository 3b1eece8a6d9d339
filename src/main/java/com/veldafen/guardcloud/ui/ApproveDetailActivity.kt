/*
 * Loads one approval request, shows it read-only, and lets a pending request be approved. After
 * permission is granted, the item id is read from the intent and the detail is fetched off the
 * main thread. When applicationLogotype is "1", a form template is fetched too. The form is filled
 * and locked, then the header and status views are set. For status "1", the approve button opens a
 * dialog whose callback hands the entered ApproveData to submitApprove. That method submits it,
 * tells list screens to refresh, and closes the page. approveDetail is written by the load and
 * read by both display and submission.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.ApproveDetailDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.databinding.ActivityApproveDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.ApproveDetailModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.DefenseApproveDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.res.ColorRes
import app.res.ResourceIds
import model.ApproveData

/**
 * 审批详情页面
 */
@Route(path = "/activity/ApproveDetailActivity")
class ApproveDetailActivity : BaseVmActivity<ActivityApproveDetailBinding, ApproveDetailModel>() {
    private var itemId: String? = null // 列表条目传递的id
    /**
     * Stays null until loadApproveDetail parses a response, so showDetail and submitApprove depend
     * on that load having finished.
     */
    private var approveDetail: ApproveDetailDto? = null
    override fun onPermissionGranted() {
        // A missing extra leaves itemId null, and it is passed to getApproveDetail unchanged.
        itemId = intent.getStringExtra("KEY_ITEM_ID")
        loadApproveDetail()
    }

    override fun onMenuItemSelected(item: MenuItem?) = Unit
    override fun initViewContainer(view: View?) = Unit

    private fun showDetail() {
        viewBinding.tvName.text = approveDetail?.nameDesen
        viewBinding.tvIdCard.text = resources.getString(ResourceIds.text_id_card, approveDetail?.certNoDesen)
        viewBinding.tvPhone.text = resources.getString(ResourceIds.text_phone, approveDetail?.phoneDesen)
        // openForMode "1" selects the police station text as the defense group; any other value,
        // including null, selects forcesTeamName.
        val defenseGroup = if (approveDetail?.openForMode == "1") {
            approveDetail?.policeStation_dictText
        } else {
            approveDetail?.forcesTeamName
        }
        viewBinding.tvDefenseTeam.text = resources.getString(ResourceIds.text_defense_group, defenseGroup)
        // Kotlin string templates print null as "null", so missing fields give text such as
        // "申请类型：null-null".
        viewBinding.tvDefenseType.text = "申请类型：${approveDetail?.auditType_dictText}-${approveDetail?.forcesTypeName}"
        viewBinding.tvApplyTime.text = resources.getString(ResourceIds.text_apply_time, approveDetail?.applyTime)
        viewBinding.tvState.text = approveDetail?.auditStatus_dictText
        // Only status "1" shows the bottom bar and wires the approve button. "2" and "3" reveal
        // the audit block with a green or red badge. Any other value only gets an orange badge.
        when (approveDetail?.auditStatus) {
            "1" -> {//待审批（申请中）
                viewBinding.tvState.setBackgroundColor(
                    resources.getColor(ColorRes.color_btn_orange)
                )
                viewBinding.layoutBottom.visibility = View.VISIBLE
                viewBinding.btnApprove.setOnClickBlock {
                    // ApproveListener keeps a reference to this activity, so approving in the
                    // dialog reaches submitApprove.
                    val dialog = DefenseApproveDialog(this).apply { setCallback(ApproveListener(this@ApproveDetailActivity)) }
                    dialog.show()
                }
            }
            "2" -> { //审核通过
                viewBinding.tvState.setBackgroundColor(
                    resources.getColor(ColorRes.color_btn_green)
                )
                viewBinding.layoutDefenseApprove.visibility = View.VISIBLE
                // 显示审批实体的信息
                viewBinding.tvApproveDesc.text = approveDetail?.applyRemark
                viewBinding.tvApproveTime.text = approveDetail?.auditTime
            }
            "3" -> {// 审核不通过
                viewBinding.tvState.setBackgroundColor(
                    resources.getColor(ColorRes.color_btn_red)
                )
                viewBinding.layoutDefenseApprove.visibility = View.VISIBLE
                // 显示审批实体的信息
                viewBinding.tvApproveDesc.text = approveDetail?.applyRemark
                viewBinding.tvApproveTime.text = approveDetail?.auditTime
            }
            else -> {
                viewBinding.tvState.setBackgroundColor(
                    resources.getColor(ColorRes.color_btn_orange)
                )
            }
        }
    }


    /** 提交审批结果  */
    private fun submitApprove(approveData: ApproveData) {
        showLoading()
        // The id comes from the loaded detail and is null if no detail was parsed.
        approveData.setId(approveDetail?.id)
        val result = viewModel.submitApprove(approveData)
        // The lambda parameter shadows the approveData argument, so inside it the name means the
        // submission result.
        result.observe(this@ApproveDetailActivity, { approveData->
            dismissTipDialog()
            if (approveData.isFailed()) {
                showToast(
                    resources.getString(
                        ResourceIds.text_submit_fail,
                        approveData.errorText
                    )
                )
                // On failure the page stays open so the user can try again from the dialog.
                return@observe
            }
            /**
             * 审批成功 需要通知刷新列表
             */
            LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH").post("")
            // The same key goes out through both the event bus and a local broadcast, so a
            // listener on either one refreshes the list before this page finishes.
            BroadcastUtils.sendBroadcastAction("SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH") // 本地广播通知
            showToast(
                resources.getString(
                    ResourceIds.text_submit_success,
                    ""
                )
            )
            finish()
        })
    }
    /**
     * A nested class, not an inner one, so it takes the activity explicitly. It can still call the
     * private submitApprove because Kotlin nested classes see private members of the outer class.
     */
    class ApproveListener constructor(private val activity:ApproveDetailActivity): DefenseApproveDialog.ApproveCallback {
        override fun onApprove(view: View?, params: ApproveData) {
            activity.submitApprove(params)
        }

        /**
         * Rejecting in the dialog triggers nothing on this page.
         */
        override fun onReject(view: View?) = Unit
    }

    /**  加载详情，有模板时再加载模板，然后显示表单的信息  */
    private fun loadApproveDetail() {
        launchActivityCoroutines {
            // Runs on Main so views can be touched. Each network call runs on IO through async and
            // is awaited at once, so the steps run strictly in order.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    val approveDetailResponse =
                        async(Dispatchers.IO) { viewModel.getApproveDetail(itemId) }.await()
                    // Returning early here still reaches the finally block, so the loading dialog
                    // is dismissed.
                    if (approveDetailResponse.isFailed()) {
                        showToast(resources.getString(ResourceIds.text_server_fail, approveDetailResponse.errorText))
                        return@launch
                    }
                    // These are unchecked casts. A payload of another type throws
                    // ClassCastException, which the catch block reports as a load failure.
                    val response = approveDetailResponse.data as BaseResponse<*>
                    val data = response.data as JsonObject?
                    if (data == null) {
                        showToast(resources.getString(ResourceIds.text_server_fail,"暂无数据"))
                        return@launch
                    }
                    // 解析出详情的实体
                    approveDetail = viewModel.parseApproveDetail(data)
                    // 判断是否有模板 ，有的话加载分类，并且显示，然后 将表单数据加载上
                    if (approveDetail?.applicationLogotype == "1") {
                        // 表示有模板
                        val responseTemplate =
                            async(Dispatchers.IO) { viewModel.getTemplate(approveDetail?.applicationTemplate) }.await()
                        // A template failure stops before setData and showDetail, so none of the
                        // detail gets shown.
                        if (responseTemplate.isFailed()) {
                            showToast(resources.getString(ResourceIds.text_load_fail, responseTemplate.errorText))
                            return@launch
                        }
                        val baseData = responseTemplate.data as BaseResponse<*> // 这里有模板分类
                        // The cast to a list is unchecked, so wrong element types only fail later,
                        // when loadItems uses them.
                        viewBinding.layoutForm.loadItems(baseData.data as List<FormItemTemplateDto>?)
                    }
                    // Runs whether or not a template was loaded, and editing is turned off right
                    // after.
                    viewBinding.layoutForm.setData(approveDetail?.fields) // 相当于 预览，给表单设置数据
                    viewBinding.layoutForm.setEnableModify(false) // 不能编辑
                    // 给界面设置其他对应的值
                    showDetail()

                } catch (e: Exception) {
                    // Any exception is logged with its stack trace, and its message is shown in
                    // the load-failure toast.
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(resources.getString(ResourceIds.text_load_fail, e.message))
                } finally {
                    // Runs on every path, including the early returns and exceptions, so the
                    // loading dialog never stays up.
                    dismissTipDialog()
                }
            }
        }
    }

}
