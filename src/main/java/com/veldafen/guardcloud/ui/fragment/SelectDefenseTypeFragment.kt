/*
 * Shows a searchable, refreshable list of defense types for one category and routes the user
 * onward from a tapped item. loadDefenseTypes reads the category id taken from the arguments and
 * the current search text, shows a loading dialog, and hands the view model's result to the list
 * widget. A tapped item follows one of three paths: open mode with a template opens the apply
 * form, open mode without one confirms and joins through submitApply, and any other item opens
 * team selection in the host's container.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.DefenseTypeDto
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.http.BaseResponse
import app.net.ApiResult
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import com.veldafen.guardcloud.databinding.FragmentSelectDefenseTypeBinding
import com.veldafen.guardcloud.ui.SelectDefenseActivity
import com.veldafen.guardcloud.ui.adapter.SelectDefenseTypeAdapter
import com.veldafen.guardcloud.ui.model.SelectDefenseTypeModel
import com.veldafen.guardcloud.utils.FragmentUtils
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog

@Route(path = "/activity/SelectDefenseTypeFragment")
class SelectDefenseTypeFragment : BaseVmFragment<FragmentSelectDefenseTypeBinding, SelectDefenseTypeModel>() {
    private var adapter: SelectDefenseTypeAdapter? = null
    /**
     * Set once in loadData and reused by every later refresh, load-more and retry.
     */
    private var categoryId = 0

    override fun loadData() {
        // Stays 0 when the arguments or the key are missing, since Bundle.getInt falls back to 0.
        categoryId = arguments?.getInt("KEY_ITEM_1") ?: 0
        loadDefenseTypes()
    }

    override fun initViews(saveInstanceState: View) {
        adapter = SelectDefenseTypeAdapter(null, hostActivity)
        viewBinding.run {
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            // All three callbacks run the same request and ignore the page numbers they receive.
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onRefresh(firstPageNum: Int, defaultPageSize: Int) {
                    loadDefenseTypes()
                }
                override fun onLoadMore(currentPageNum: Int, defaultPageSize: Int) {
                    loadDefenseTypes()
                }
                override fun onRetry(firstPageNum: Int, defaultPageSize: Int) {
                    loadDefenseTypes()
                }
            })
            // Returning true consumes every editor action, but only the search action hides the
            // keyboard and reloads the list. The reload picks up the new text in loadDefenseTypes.
            edSearch.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(hostActivity)
                    list.reloadData()
                }
                true
            }
        }

        adapter?.listener = (object : SelectDefenseTypeAdapter.DefenseTypeClickListener {
            override fun onItemClick(item: DefenseTypeDto, position: Int) {
                // Open mode with a template goes to the apply form, open mode without one confirms
                // and joins directly, and any other item goes to team selection.
                if (item.isOpenMode) {
                    //是否配置了自定义表单
                    if (item.isApplyTemplate) {
                        val arguments = Bundle()
                        // The form receives both the type id and the template id under the shared
                        // query key.
                        arguments.putSerializable("KEY_ITEM_QUERY", SubmitApplyDefenseQuery().apply {
                            forcesTypeId = item.forcesTypeId
                            templateId = item.applicationTemplate
                        })
                        RouterHelper.getInstance().navigate(hostActivity, "/activity/SubmitApplyDefenseActivity", arguments)
                    } else {
                        val dialog = MsgDoubleDialog(hostActivity)
                        dialog.title = dialog.context.resources.getString(ResourceIds.tip_join_defense)
                        dialog.positiveText = dialog.context.resources.getString(ResourceIds.btn_sure)
                        dialog.negativeText = dialog.context.resources.getString(ResourceIds.btn_cancel)
                        dialog.content = dialog.context.resources.getString(ResourceIds.tip_whether_join_defense)
                        dialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                            override fun onPositive(view: View?) {
                                // Only the positive button submits a join request; the negative
                                // callback does nothing.
                                submitApply(AddDefenseTeamRequest().apply {
                                    forcesTypeId = item.forcesTypeId
                                })
                            }

                            override fun onNegative(view: View?) {
                            }
                        })
                        dialog.show()
                    }
                } else {
                    val fragment = RouterHelper.getInstance().getFragment("/activity/SelectDefenseTeamFragment") as Fragment
                    val arguments = Bundle()
                    // Only forcesTypeId is set for team selection.
                    arguments.putSerializable("KEY_ITEM_QUERY", SubmitApplyDefenseQuery().apply {
                        forcesTypeId = item.forcesTypeId
                    })
                    // The host must be a SelectDefenseActivity because its container id is read
                    // through this cast; any other host throws ClassCastException.
                    FragmentUtils.showFragment(hostActivity, (hostActivity as SelectDefenseActivity).viewBinding.layoutContainer.id, fragment, arguments)
                }
            }
        })
    }

    private fun loadDefenseTypes() {
        hostActivity.showLoading()
        // The search box is read at call time, so each reload filters by whatever text is
        // currently entered.
        viewModel.getForcesTypes(categoryId, viewBinding.edSearch.text.toString()).observe(this) {
            // The loading dialog is closed before the result reaches the list, whatever that
            // result is.
            hostActivity.dismissTipDialog()
            viewBinding.list.setLisData(it as ApiResult<*>?)
        }
    }

    private fun submitApply(request: AddDefenseTeamRequest) {
        hostActivity.showLoading()
        viewModel.joinDefenseType(request).observe(this) {
            hostActivity.dismissTipDialog()
            val bundle = Bundle().apply {
                // The result is cast to BaseResponse of ApplyDefenseResultDto, and its data and
                // message go to the result screen under the two item keys.
                putParcelable("KEY_ITEM_1", (it as BaseResponse<ApplyDefenseResultDto>).data)
                putString("KEY_ITEM_2", it.msg)
            }
            RouterHelper.getInstance().navigate(hostActivity, "/activity/JoinDefenseResultActivity", bundle)
        }
    }
}
