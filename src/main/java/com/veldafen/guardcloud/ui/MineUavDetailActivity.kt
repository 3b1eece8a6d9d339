/*
 * Loads one UAV's details, shows them in a read-only form, and offers modify and unbind actions.
 * `onPermissionGranted` reads the item id from the intent, then `getMineUavDetail` fetches the
 * record on the IO dispatcher. That method builds the form template and the field map from the
 * record, and shows the modify button only for status "2". Modify packs the id, the stored field
 * map and the form templates into a query for the submit screen, then closes this screen. Unbind
 * asks for confirmation, calls the view model and, on success, broadcasts
 * "action.refresh_mine_uav" so the list screen reloads.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.query.SubmitMineUavQuery
import com.veldafen.guardcloud.databinding.ActivityMineUavDetailBinding
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.MineUavDetailModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/MineUavDetailActivity")
class MineUavDetailActivity : CommonPageActivity<ActivityMineUavDetailBinding, MineUavDetailModel>() {

    /**
     * Set in `onPermissionGranted` before the first fetch, and passed unchanged to both the detail
     * and the unbind requests.
     */
    private var itemId: String? = null
    /**
     * Stays null until a load succeeds, and is replaced on every successful reload.
     */
    private var formFields: HashMap<String, String?>? = null

    override fun onPermissionGranted() {
        val intent = intent
        itemId = intent?.getStringExtra("KEY_ITEM_ID")
        getMineUavDetail()
    }

    override fun initViewContainer(view: View?) {
        viewBinding.btnSubmitModify.setOnClickBlock {
            val query = SubmitMineUavQuery().apply {
                id = itemId
                // Reuses the map built at load time rather than reading values back from the form,
                // which is set read-only.
                fields = formFields
                templateDtoList = viewBinding.layoutForm.getFormItemTemplateList()
            }
            val bundle = Bundle().apply {
                putSerializable("KEY_ITEM_QUERY", query)
            }
            RouterHelper.getInstance().navigateWithExtras(this, "/activity/SubmitMineUavActivity", bundle)
            // This screen finishes right after navigating, so going back from the submit screen
            // does not return to these now-stale details.
            finishActivity()
        }
        viewBinding.btnUnbind.setOnClickBlock {
            MsgDoubleDialog(this).apply {
                setTitle(
                    context.resources.getString(ResourceIds.tip_text)
                )
                setPositiveText(
                    context.resources.getString(ResourceIds.btn_sure)
                )
                setNegativeText(
                    context.resources.getString(ResourceIds.btn_cancel)
                )
                setContent(
                    context.resources.getString(ResourceIds.tip_whether_unbind_mine_uav)
                )
                setActionListener(
                    object : MsgDoubleDialog.ActionListener {
                        // Cancel takes no action here.
                        override fun onNegative(view: View?) {
                        }

                        override fun onPositive(view: View?) {
                            unbindMineUav()
                        }
                    }
                )
            }.show()
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    /**
     * Re-fetches with the same `itemId` read earlier.
     */
    override fun reload() {
        getMineUavDetail()
    }

    private fun unbindMineUav() {
        showLoading()
        val res = viewModel.unbindUav(itemId)
        // A failure shows the server error and keeps the screen open, while success notifies the
        // list, shows a toast and closes.
        res.observe(this) {
            dismissTipDialog()
            if (it.isFailed()) {
                showToast(
                    resources.getString(ResourceIds.text_server_fail, it.getErrorMessage())
                )
            } else {
                // `MineUavActivity` registers for this action and reloads its list when it
                // arrives.
                BroadcastUtils.sendBroadcastAction("action.refresh_mine_uav")
                showToast("解绑成功！")
                finishActivity()
            }
        }
    }

    private fun getMineUavDetail() {
        launchActivityCoroutines {
            // Runs on Main so the form and views can be updated directly, and only the request
            // itself is moved to IO.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()

                    // Awaited at once, so the coroutine suspends here until the IO work finishes.
                    val result = async(Dispatchers.IO) {
                        return@async viewModel.getMineUavDetail(itemId)
                    }.await()

                    if (result.isFailed()) {
                        // The failure is rethrown so the single catch block below handles all
                        // error display.
                        throw result.error
                    }
                    val uavDetailDto = result.data.data

                    // A success with no payload becomes an `IllegalArgumentException` carrying the
                    // load-fail text, which the catch shows as its message.
                    uavDetailDto ?: run {
                        throw IllegalArgumentException(
                            resources.getString(ResourceIds.text_load_fail, "")
                        )
                    }

                    // The template and the field map both come from the same record, so the form
                    // layout and its values match.
                    val formTemplate = viewModel.buildFormItems(uavDetailDto)
                    formFields = viewModel.toFieldMap(uavDetailDto)

                    viewBinding.layoutForm.loadItems(formTemplate)
                    viewBinding.layoutForm.setData(formFields)
                    viewBinding.layoutForm.setEnableModify(false)
                    viewBinding.layoutBottom.visibility = View.VISIBLE
                    // Modification is only offered for status "2"
                    if (uavDetailDto.uavStatus == "2") {
                        viewBinding.btnSubmitModify.visibility = View.VISIBLE
                    } else {
                        viewBinding.btnSubmitModify.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // An `HttpException` shows its description, an `IllegalArgumentException`
                    // shows its own message, and anything else is logged with its stack trace
                    // before a load-fail toast. Every error path then shows the empty view.
                    if (e is HttpException) {
                        showToast(
                            resources.getString(ResourceIds.text_server_fail, e.description)
                        )
                    } else if (e is IllegalArgumentException) {
                        showToast(e.message)
                    } else {
                        LogUtils.warn(ErrorUtils.toStackTrace(e))
                        showToast(
                            resources.getString(ResourceIds.text_load_fail, e.message)
                        )
                    }
                    showEmptyView()
                } finally {
                    // Runs on success and on error, so the loading dialog never stays open.
                    dismissTipDialog()
                }
            }
        }
    }
}
