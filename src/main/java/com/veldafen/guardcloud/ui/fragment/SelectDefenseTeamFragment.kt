/*
 * Lists the defense teams for the forces type carried in the incoming query, filtered by the
 * search box, and lets the user join a team or switch to one. loadData reads the
 * SubmitApplyDefenseQuery from the arguments and then calls loadDefenseTeams, which fetches
 * through the view model and passes the result to the SwipeRefreshList; refresh, load-more, retry
 * and the keyboard search action all run that same fetch. A row click goes to changeDefenseTeam or
 * joinDefenseTeam depending on the query's isChangeDefense flag. The three submit paths each show
 * a loading tip, observe the returned LiveData, and open the join-result screen with the
 * response's dto and message. applyQuery is set in loadData and read later by clicks and submits.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.DefenseTeamDto
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.http.BaseResponse
import app.net.ApiResult
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import com.veldafen.guardcloud.databinding.FragmentSelectDefenseTeamBinding
import com.veldafen.guardcloud.ui.adapter.SelectDefenseTeamAdapter
import com.veldafen.guardcloud.ui.model.SelectDefenseTeamModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog

@Route(path = "/activity/SelectDefenseTeamFragment")
class SelectDefenseTeamFragment : BaseVmFragment<FragmentSelectDefenseTeamBinding, SelectDefenseTeamModel>() {

    /**
     * Created in initViews; its listener sends row clicks to the join or change flow.
     */
    private var adapter: SelectDefenseTeamAdapter? = null
    /**
     * Stays null when the arguments carry no usable query, and every later read tolerates that.
     */
    private var applyQuery: SubmitApplyDefenseQuery? = null


    /**
     * Returns true for every action, so the listener always reports the event as handled; only the
     * search action hides the keyboard and reloads the list.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(hostActivity)
            viewBinding.list.reloadData()
        }
        return true
    }

    fun loadDefenseTeams() {
        hostActivity.showLoading()
        // Reads the search text at call time, so each reload uses whatever is currently typed; a
        // null query sends a null forcesTypeId.
        val data = viewModel.getForcesTeamList(applyQuery?.forcesTypeId, viewBinding.edSearch.text.toString())
        // The observer is bound to the fragment's lifecycle and dismisses the loading tip that was
        // shown above.
        data.observe(this, Observer { response ->
            hostActivity.dismissTipDialog()
            // The response is cast to ApiResult before the list gets it; a null response passes
            // through as null.
            viewBinding.list.setLisData(response as ApiResult<*>?)
        })
    }

    private fun submitApply(request: AddDefenseTeamRequest) {
        hostActivity.showLoading()
        val data = viewModel.joinDefenseTeam(request)
        data.observe(this, Observer { response ->
            hostActivity.dismissTipDialog()
            val bundle = Bundle()
            // The response is treated as a BaseResponse; its dto and msg reach the result screen
            // under KEY_ITEM_1 and KEY_ITEM_2.
            bundle.putParcelable("KEY_ITEM_1", (response as BaseResponse<ApplyDefenseResultDto>).data)
            bundle.putString("KEY_ITEM_2", response.msg)
            RouterHelper.getInstance().navigate(hostActivity, "/activity/JoinDefenseResultActivity", bundle)
        })
    }

    private fun submitChangeDefense(forcesTeamId: String?, forcesPersonId: String?) {
        hostActivity.showLoading()
        val data = viewModel.assignDefenseTeam(forcesTeamId, forcesPersonId)
        data.observe(this, Observer { response ->
            hostActivity.dismissTipDialog()
            val bundle = Bundle()
            // Unlike the apply and modify paths, this response is an ApiResult wrapping the
            // BaseResponse, so it is unwrapped one more level.
            val payload = (response as ApiResult<*>).data as BaseResponse<ApplyDefenseResultDto>
            bundle.putParcelable("KEY_ITEM_1", payload.data)
            bundle.putString("KEY_ITEM_2", payload.msg)
            RouterHelper.getInstance().navigate(hostActivity, "/activity/JoinDefenseResultActivity", bundle)
        })
    }

    private fun submitModify(request: AddDefenseTeamRequest) {
        hostActivity.showLoading()
        val data = viewModel.editDefenseTeamProfile(request)
        data.observe(this, Observer { response ->
            hostActivity.dismissTipDialog()
            val bundle = Bundle()
            bundle.putParcelable("KEY_ITEM_1", (response as BaseResponse<ApplyDefenseResultDto>).data)
            bundle.putString("KEY_ITEM_2", response.msg)
            RouterHelper.getInstance().navigate(hostActivity, "/activity/JoinDefenseResultActivity", bundle)
        })
    }

    /**
     * Restores the title that loadData replaced before leaving this screen.
     */
    override fun popBackStack() {
        hostActivity.setTitleText(resources.getString(ResourceIds.label_select_defense))
        super.popBackStack()
    }

    override fun loadData() {

        hostActivity.setTitleText(resources.getString(ResourceIds.label_select_defense_team))
        // The cast to a non-null type throws when the arguments or the entry are missing or hold
        // another type; the catch turns each of these cases into null.
        applyQuery = try {
            arguments?.getSerializable("KEY_ITEM_QUERY") as SubmitApplyDefenseQuery
        } catch (e: Exception) {
            null
        }
        // The current-team hint is set only when the query has a non-empty team name; otherwise
        // the layout's own text stays.
        if (applyQuery?.forcesTeamName.isNullOrEmpty().not()) viewBinding.tvHintDefenseTeam.text = hostActivity.resources.getString(ResourceIds.text_current_defense_team, applyQuery?.forcesTeamName)
        // Runs after applyQuery is assigned so that the forcesTypeId filter is available to the
        // fetch.
        loadDefenseTeams()
    }

    override fun initViews(rootView: View) {
        // Starts with no data; rows arrive later through setLisData.
        adapter = SelectDefenseTeamAdapter(null, hostActivity)
        with(viewBinding.list) {
            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(this@SelectDefenseTeamFragment.adapter)
            // All three callbacks ignore their size arguments and run the same fetch with the same
            // parameters.
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onRefresh(totalSize: Int, listSize: Int) {
                    loadDefenseTeams()
                }

                override fun onLoadMore(totalSize: Int, listSize: Int) {
                    loadDefenseTeams()
                }

                override fun onRetry(totalSize: Int, listSize: Int) {
                    loadDefenseTeams()
                }
            })
        }
        viewBinding.edSearch.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }

        // The comparison with true is needed because applyQuery may be null; a null query or a
        // false flag falls through to the join flow.
        adapter?.listener = (object : SelectDefenseTeamAdapter.DefenseTeamClickListener {
            override fun onItemClick(item: DefenseTeamDto, position: Int) {
                if (applyQuery?.isChangeDefense == true) {
                    changeDefenseTeam(item)
                } else {
                    joinDefenseTeam(item)
                }
            }
        })
    }

    private fun joinDefenseTeam(dto: DefenseTeamDto) {
        // A team with an application template needs a form, so a new query carries the team, the
        // template id, and the incoming fields and id on to the submit screen.
        if (dto.isApplyTemplate) {
            val bundle = Bundle()
            val query = SubmitApplyDefenseQuery()
            query.forcesTypeId = dto.forcesTypeId
            query.forcesTeamId = dto.forcesTeamId
            query.templateId = dto.applicationTemplate
            query.fields = applyQuery?.fields
            query.id = applyQuery?.id
            bundle.putSerializable("KEY_ITEM_QUERY", query)
            RouterHelper.getInstance().navigate(hostActivity, "/activity/SubmitApplyDefenseActivity", bundle)
        } else {
            // A team without a template needs only a confirmation before the request is sent
            // directly.
            val dialog = MsgDoubleDialog(hostActivity)
            dialog.title = dialog.context.resources.getString(ResourceIds.tip_join_defense)
            dialog.positiveText = dialog.context.resources.getString(ResourceIds.btn_sure)
            dialog.negativeText = dialog.context.resources.getString(ResourceIds.btn_cancel)
            dialog.content = dialog.context.resources.getString(ResourceIds.tip_whether_join_defense)
            dialog.actionListener = object : MsgDoubleDialog.ActionListener {
                override fun onPositive(v: View) {
                    val request = AddDefenseTeamRequest()
                    request.forcesTeamId = dto.forcesTeamId
                    request.forcesTypeId = dto.forcesTypeId
                    request.forcesTypeName = dto.forcesTypeName
                    request.forcesTeamName = dto.forcesTeamName
                    request.id = applyQuery?.id
                    // No existing application id: new application, otherwise modify the existing one
                    if (request.id.isNullOrEmpty()) {
                        submitApply(request)
                    } else {
                        submitModify(request)
                    }
                }

                // Cancelling sends no request.
                override fun onNegative(v: View) {

                }
            }
            dialog.show()
        }
    }

    /**
     * Switching sends only the chosen team id and the person id from the incoming query; a null
     * query sends a null person id.
     */
    private fun changeDefenseTeam(dto: DefenseTeamDto) {
        val dialog = MsgDoubleDialog(hostActivity)
        dialog.title = dialog.context.resources.getString(ResourceIds.tip_change_defense)
        dialog.positiveText = dialog.context.resources.getString(ResourceIds.btn_sure)
        dialog.negativeText = dialog.context.resources.getString(ResourceIds.btn_cancel)
        dialog.content = dialog.context.resources.getString(ResourceIds.tip_whether_change_defense)
        dialog.actionListener = object : MsgDoubleDialog.ActionListener {
            override fun onPositive(v: View) {
                submitChangeDefense(dto.forcesTeamId, applyQuery?.forcesPersonId)
            }

            override fun onNegative(v: View) {

            }
        }
        dialog.show()
    }
}
