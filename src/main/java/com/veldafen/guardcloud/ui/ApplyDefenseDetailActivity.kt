/*
 * Shows one defense application read-only and offers a path to change it. onPermissionGranted
 * reads the item id from the intent and starts loadApplyDefenseDetail. That method fetches the
 * record off the main thread, stores it in `detail`, optionally loads a dynamic form template,
 * fills the form and then calls bindDetailViews. bindDetailViews colours the status and, for some
 * statuses and modes, wires the bottom button. That button leads to the team-selection or submit
 * screen. `detail` is the shared state that the binding and navigation methods read, so the button
 * can only be wired after a successful load.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.res.ColorRes
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.dto.ApplyDefenseDetailDto
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery
import com.veldafen.guardcloud.databinding.ActivityApplyDefenseDetailBinding
import com.veldafen.guardcloud.ui.model.ApplyDefenseDetailModel
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 申请防控详情
 */
@Route(path = "/activity/ApplyDefenseDetailActivity")
class ApplyDefenseDetailActivity :
    BaseVmActivity<ActivityApplyDefenseDetailBinding, ApplyDefenseDetailModel>() {

    /**
     * Read from the intent extra "KEY_ITEM_1" and passed unchanged to the view model, so a missing
     * extra reaches the request as null.
     */
    var itemId: String? = null
    /**
     * Set only after a successful fetch and parse. Every later reader uses safe calls, so while it
     * is null, labels get null format arguments and navigation queries get null fields instead of
     * throwing.
     */
    var detail: ApplyDefenseDetailDto? = null

    override fun onPermissionGranted() {
        // The id must be assigned before loading starts, because loadApplyDefenseDetail reads this
        // field rather than taking a parameter.
        itemId = intent.getStringExtra("KEY_ITEM_1")
        loadApplyDefenseDetail()
    }

    /**
     * Neither hook does any work here; the visible content is built only after the detail has
     * loaded.
     */
    override fun initViewContainer(view: View) {

    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    /**
     * 加载申请防控详情数据
     */
    private fun loadApplyDefenseDetail() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()

                    // Each request runs on Dispatchers.IO via async and is awaited immediately, so
                    // the detail and template requests run one after the other. The UI updates
                    // between them resume on the main thread.
                    val deferred = async(Dispatchers.IO) { viewModel.getApplyDefenseDetail(itemId) }
                    val mineResult = deferred.await()

                    // There are three outcomes. A request error shows the server-fail text with
                    // its message. A successful reply with a null payload shows the same text with
                    // "暂无数据". Only a non-null payload is parsed and displayed.
                    if (mineResult.isError) {
                        showToast(getString(ResourceIds.text_server_fail, mineResult.errorText))
                    } else {
                        // If a successful result has no data, `!!` throws here; the catch block
                        // below turns that into a load-fail toast.
                        val dto = mineResult.data!!
                        val data = dto.data
                        if (data == null) {
                            showToast(getString(ResourceIds.text_server_fail, "暂无数据"))
                        } else {
                            detail = viewModel.jsonToApplyDefenseDetailDto(data)

                            //动态申请数据模板
                            if (detail?.applicationLogotype == "1") {
                                // A template is fetched only when applicationLogotype equals "1".
                                // Its items are loaded before setData, so the stored field values
                                // are applied to a form that already contains the template's
                                // items.
                                val deferredApplyTemplate =
                                    async(Dispatchers.IO) { viewModel.getApplyTemplate(detail?.applicationTemplate) }
                                val applyTemplateResult = deferredApplyTemplate.await()
                                if (applyTemplateResult.isError) {
                                    showToast(
                                        getString(
                                            ResourceIds.text_load_fail,
                                            applyTemplateResult.errorText
                                        )
                                    )
                                    // Leaving the launch block here skips setData, setEnableModify
                                    // and bindDetailViews, so no detail is displayed; the finally
                                    // block still dismisses the loading dialog.
                                    return@launch
                                }

                                val templateList = applyTemplateResult.data!!.data
                                viewBinding.layoutForm.loadItems(templateList)
                            }

                            //回显数据
                            viewBinding.layoutForm.setData(detail?.fields)
                            // The form is switched to display-only; edits are made on the screens
                            // reached through the bottom button.
                            viewBinding.layoutForm.setEnableModify(false)

                            bindDetailViews()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the block, including those from the `!!` calls, is logged
                    // with its stack trace and reported; the finally block below runs on every
                    // path.
                    LogUtils.warn(ErrorUtils.toStackTrace(e))
                    showToast(getString(ResourceIds.text_load_fail, e.message))
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }

    /**
     * Fills the labels from `detail` and picks the status colour. For statuses "1" and "3", it
     * decides whether the bottom button gets a click handler.
     */
    private fun bindDetailViews() {
        viewBinding.tvDefenseTeam.text =
            getString(ResourceIds.text_defense_group, detail?.forcesTeamName)
        viewBinding.tvDefenseType.text =
            getString(ResourceIds.text_defense_type, detail?.forcesTypeName)
        viewBinding.tvApplyTime.text =
            getString(ResourceIds.text_apply_time, detail?.applyTime)
        viewBinding.tvAuthTime.text =
            getString(ResourceIds.text_auth_time, detail?.auditTime)
        viewBinding.tvAuthRemark.text =
            getString(ResourceIds.text_auth_remark, detail?.applyRemark)
        viewBinding.tvState.text = detail?.auditStatus_dictText
        // For statuses "1" and "3", the bottom bar is shown and wired in controlled mode, and in
        // open mode only when isApplyTemplate is true. For example, open mode with isApplyTemplate
        // false leaves the button without a handler. Status "2" only turns green. Any other value,
        // including null, hides the state views.
        when (detail?.auditStatus) {
            "1" -> {
                viewBinding.layoutAuthState.setLayoutBackground(resources.getColor(ColorRes.color_btn_orange))
                viewBinding.tvState.setBackgroundColor(resources.getColor(ColorRes.color_btn_orange))
                //开放：如果不支持应急申请模板，不允许任何修改
                if (detail?.isOpenMode == true) {
                    if (detail?.isApplyTemplate == true) {
                        viewBinding.layoutBottom.visibility = View.VISIBLE
                        viewBinding.btnSubmitModify.setOnClickBlock {
                            onBottomButtonClick(it)
                        }
                    }
                } else {
                    viewBinding.layoutBottom.visibility = View.VISIBLE
                    viewBinding.btnSubmitModify.setOnClickBlock {
                        onBottomButtonClick(it)
                    }
                }
            }
            "2" -> {
                viewBinding.layoutAuthState.visibility = View.VISIBLE
                viewBinding.layoutAuthState.setLayoutBackground(resources.getColor(ColorRes.color_btn_green))
                viewBinding.tvState.setBackgroundColor(resources.getColor(ColorRes.color_btn_green))
            }
            "3" -> {
                viewBinding.layoutAuthState.visibility = View.VISIBLE
                viewBinding.layoutAuthState.setLayoutBackground(resources.getColor(ColorRes.color_btn_red))
                viewBinding.tvState.setBackgroundColor(resources.getColor(ColorRes.color_btn_red))
                //开放：如果不支持应急申请模板，不允许任何修改
                if (detail?.isOpenMode == true) {
                    if (detail?.isApplyTemplate == true) {
                        viewBinding.layoutBottom.visibility = View.VISIBLE
                        viewBinding.btnSubmitModify.setOnClickBlock {
                            onBottomButtonClick(it)
                        }
                    }
                } else {
                    viewBinding.layoutBottom.visibility = View.VISIBLE
                    viewBinding.btnSubmitModify.setOnClickBlock {
                        onBottomButtonClick(it)
                    }
                }
            }
            else -> {
                // Unknown statuses hide the auth layout with GONE but keep the state text's space
                // with INVISIBLE.
                viewBinding.layoutAuthState.visibility = View.GONE
                viewBinding.tvState.visibility = View.INVISIBLE
                viewBinding.layoutAuthState.setLayoutBackground(resources.getColor(ColorRes.color_btn_orange))
                viewBinding.tvState.setBackgroundColor(resources.getColor(ColorRes.color_btn_orange))
            }
        }
    }

    /**
     * 底部按钮被点击
     */
    private fun onBottomButtonClick(view: View) {
        // Routing depends on mode and template support. Open mode with a template goes to the
        // submit screen, and open mode without one shows a not-allowed toast. Controlled mode with
        // a template asks whether to change team, and controlled mode without one goes straight to
        // team selection.
        if (detail?.isOpenMode == true) {
            if (detail?.isApplyTemplate == true) {
                //跳转申请防控
                toSubmitApplyDefense()
            } else {
                showToast(resources.getString(ResourceIds.tip_modify_not_allow))
            }
        } else {
            //管控模式
            if (detail?.isApplyTemplate == true) {
                //是否更换队伍
                val dialog = MsgDoubleDialog(this)
                dialog.setTitle(resources.getString(ResourceIds.tip_text))
                dialog.setContent(resources.getString(ResourceIds.tip_change_team))
                dialog.setPositiveText(resources.getString(ResourceIds.tip_yes))
                dialog.setNegativeText(resources.getString(ResourceIds.tip_no))
                // In the dialog, "yes" opens team selection and "no" keeps the current team and
                // opens the submit screen.
                dialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                    override fun onPositive(view: View?) {
                        toSelectDefenseTeam()
                    }

                    override fun onNegative(view: View?) {
                        // A null view turns the negative action into a no-op; only a non-null view
                        // leads to the submit screen.
                        if (view == null) {
                            return
                        }
                        //跳转申请防控
                        toSubmitApplyDefense()
                    }
                })
                dialog.show()
            } else {
                //跳转选择防控队伍
                toSelectDefenseTeam()
            }
        }
    }

    /**
     * 跳转选择防控队伍
     */
    private fun toSelectDefenseTeam() {
        // The query is built from `detail` at click time. Unlike toSubmitApplyDefense, it also
        // carries forcesTeamName and adds KEY_ITEM_FLAG = 1 to the bundle.
        val itemQuery = SubmitApplyDefenseQuery()
        itemQuery.id = detail?.id
        itemQuery.forcesTypeId = detail?.forcesTypeId
        itemQuery.forcesTeamId = detail?.forcesTeamId
        itemQuery.forcesTeamName = detail?.forcesTeamName
        itemQuery.templateId = detail?.applicationTemplate
        itemQuery.fields = detail?.fields

        val bundle = Bundle()
        bundle.putInt("KEY_ITEM_FLAG", 1)
        // putSerializable requires SubmitApplyDefenseQuery to be Serializable; the whole query
        // travels under "KEY_ITEM_QUERY".
        bundle.putSerializable("KEY_ITEM_QUERY", itemQuery)
        RouterHelper.getInstance().navigate(
            this,
            "/activity/SelectDefenseTeamActivity",
            bundle
        )
    }

    /**
     * 跳转申请防控
     */
    private fun toSubmitApplyDefense() {
        // It copies the same id, type, team, template and fields as the team-selection query, but
        // leaves out the team name and sends no flag.
        val itemQuery = SubmitApplyDefenseQuery()
        itemQuery.id = detail?.id
        itemQuery.forcesTypeId = detail?.forcesTypeId
        itemQuery.forcesTeamId = detail?.forcesTeamId
        itemQuery.templateId = detail?.applicationTemplate
        itemQuery.fields = detail?.fields

        val bundle = Bundle()
        bundle.putSerializable("KEY_ITEM_QUERY", itemQuery)
        RouterHelper.getInstance().navigate(
            this,
            "/activity/SubmitApplyDefenseActivity",
            bundle
        )
    }
}
