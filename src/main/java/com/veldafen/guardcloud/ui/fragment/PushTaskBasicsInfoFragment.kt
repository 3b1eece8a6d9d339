/*
 * Shows the details of one push defense task and offers actions on it: open its locations on a
 * map, share it as a QR code, delete it or copy it. loadData reads the item id from the arguments,
 * fetches the basic info through the view model, stores it in taskDto and fills the text views
 * through bindTaskInfo. The click handlers set up in initViews read taskDto and itemId when
 * clicked, so they pass nulls until that first response has arrived. Sharing fetches share text
 * off the main thread and renders it as a QR bitmap in a dialog that can save the image to the
 * album. Deleting asks for confirmation, then posts a refresh event and finishes the host
 * activity.
 */
package com.veldafen.guardcloud.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ImageUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.base.launchFragmentCoroutines
import com.veldafen.guardcloud.bean.dto.PushTaskBasicsInfoDto
import com.veldafen.guardcloud.databinding.FragmentPushTaskBasicsInfoBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.PushTaskBasicsInfoModel
import com.veldafen.guardcloud.utils.QrCodeUtils
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.ShareQRCodeDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Registered under this route path so the router can build it by that string.
 */
@Route(path = "/activity/PushTaskBasicsInfoFragment")
class PushTaskBasicsInfoFragment :
    BaseVmFragment<FragmentPushTaskBasicsInfoBinding, PushTaskBasicsInfoModel>() {


    /**
     * Stays null until the basic-info response succeeds, and is replaced by each later successful
     * response.
     */
    private var taskDto: PushTaskBasicsInfoDto? = null
    /**
     * Set from the arguments in loadData and reused unchanged by the share and delete requests.
     */
    private var itemId: String? = null
    override fun loadData() {
        itemId = arguments?.getString("KEY_ITEM_ID")
        hostActivity.showLoading()
        with(viewModel) {
            // The loading shown just above is dismissed in this observer for both outcomes, so
            // every response closes it.
            getBasicInfo(itemId).observe(this@PushTaskBasicsInfoFragment) {
                hostActivity.dismissTipDialog()
                if (it.isError()) {
                    hostActivity.showToast(it.errorText)
                } else {
                    taskDto =
                        (it.data as BaseResponse<PushTaskBasicsInfoDto>?)?.data
                    bindTaskInfo()
                }
            }
        }
    }

    override fun initViews(root: View) {
        with(viewBinding) {

            tvTaskAddress.setOnClickBlock {
                RouterHelper.getInstance().build("/activity/MapActivity")
                    .with(
                        Bundle().apply {
                            // Passes the task locations and the sub-category method to the map
                            // screen; when taskDto is null, both entries are stored as null.
                            putParcelableArrayList(
                                "KEY_ITEM_1",
                                taskDto?.taskLocationList as ArrayList<out Parcelable>?
                            )
                            putString("KEY_ITEM_FLAG", taskDto?.subCategoryMethod)
                        }
                    )
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            }

            btnShare.setOnClickBlock {
                // When hasScope returns true the click is ignored and no share request starts.
                if (hasScope()) {
                    return@setOnClickBlock
                }
                launchFragmentCoroutines {
                    lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            hostActivity.showLoading()
                            // The request runs on the IO dispatcher while this coroutine waits on
                            // Main, so the toasts and dialogs below stay on the UI thread.
                            var result = async(Dispatchers.IO) {
                                viewModel.getPushTaskShareInfo(itemId, taskDto?.subCategory)
                            }.await()
                            if (result.isError()) { //接口调用异常
                                hostActivity.showToast(
                                    resources.getString(
                                        ResourceIds.text_server_fail,
                                        result.errorText
                                    )
                                )
                                // Leaves only this inner coroutine; the finally block still runs
                                // and dismisses the loading shown above.
                                return@launch
                            }
                            // The share info is a plain string, and the same string is both
                            // encoded in the QR code and handed to the dialog as share text.
                            val data = ((result.data) as BaseResponse<String>).data
                            if (!data.isNullOrEmpty()) {
                                // The QR bitmap is square, 115 dp on each side converted to pixels
                                // for this screen.
                                val qrCodeSize = ScreenUtils.dpToPx(hostActivity, 115f)
                                // Encoding the bitmap also runs on IO, so large share strings do
                                // not block the UI while it is drawn.
                                val qrCode = async(Dispatchers.IO) {
                                    QrCodeUtils.createQrCode(
                                        data,
                                        qrCodeSize,
                                        qrCodeSize
                                    )
                                }.await()
                                ShareQRCodeDialog(hostActivity).apply {
                                    setQrBitmap(qrCode)
                                    setShareContent(data)
                                    setShareCallback(object : ShareQRCodeDialog.ShareCallback {
                                        override fun onBitmapSaved(view: View?, bitmap: Bitmap) {
                                            saveBitmap(hostActivity, bitmap)
                                        }

                                        override fun onCancel(view: View?) {

                                        }
                                    })
                                }.show()
                            } else {
                                // An empty share string is reported with the same server-failure
                                // text, filled with an empty detail.
                                hostActivity.showToast(
                                    resources.getString(
                                        ResourceIds.text_server_fail,
                                        ""
                                    )
                                )
                            }
                        } catch (e: Exception) {

                            // Any exception thrown in the try block, including a failed cast, ends
                            // up here as a toast with its message.
                            hostActivity.showToast(
                                resources.getString(
                                    ResourceIds.text_server_fail,
                                    e.message
                                )
                            )

                        } finally {
                            hostActivity.dismissTipDialog()
                        }
                    }
                }
            }
            btnDelTask.setOnClickBlock {
                MsgDoubleDialog(hostActivity).apply {
                    setTitle(context.resources.getString(ResourceIds.tip_text))
                    setContent(context.resources.getString(ResourceIds.tip_del_push_task))
                    setActionListener(object : MsgDoubleDialog.ActionListener {
                        override fun onNegative(v: View?) {

                        }

                        override fun onPositive(v: View?) {
                            // Runs only after the user confirms in the dialog; the negative button
                            // just closes it.
                            deleteTask()
                        }
                    })
                }.show()
            }
            btnCopyTask.setOnClickBlock {
                RouterHelper.getInstance().startActivitySimple(
                    hostActivity,
                    "/activity/PushDefenseTaskCopyActivity",
                    Bundle().apply {
                        // The whole DTO goes to the copy screen as a Parcelable, so it is null if
                        // the info has not loaded.
                        putParcelable("KEY_ITEM_1", taskDto)
                    }
                )
            }
        }

    }

    private fun deleteTask() {
        hostActivity.showLoading()
        // The loading is dismissed before the result is checked, so both outcomes close it.
        viewModel.deleteTask(itemId).observe(this@PushTaskBasicsInfoFragment) {
            hostActivity.dismissTipDialog()
            if (it.isError()) {
                hostActivity.showToast(
                    hostActivity.resources.getString(
                        ResourceIds.text_server_fail,
                        it.errorText
                    )
                )
            } else {
                hostActivity.showToast("删除成功！")
                (LiveEventBus.get<String>(
                    "SUBSCRIBER_KEY_PUSH_DEFENSE_LIST_REFRESH"
                )).post("")
                // Closes the host activity, so this fragment leaves the screen once the task is
                // deleted.
                hostActivity.finish()
            }
        }
    }

    fun saveBitmap(context: Context, bmp: Bitmap) {
        // Saves the bitmap to the album as JPEG, and the success toast follows whatever the save
        // result is.
        ImageUtils.save2Album(bmp, Bitmap.CompressFormat.JPEG)
        hostActivity.showToast("保存成功！")
    }

    private fun bindTaskInfo() {
        with(viewBinding) {
            tvTaskState.text = taskDto?.taskStatusDictText
            tvTaskType.text =
                "%s-%s".format(taskDto?.categoryDictText, taskDto?.subCategoryDictText)
            tvTaskDescription.text = taskDto?.description
            tvTaskDistance.text = taskDto?.distance
            tvTaskPublishTime.text = taskDto?.publishTime
            tvTaskStartTime.text = taskDto?.startTime
            tvTaskEndTime.text = taskDto?.endTime
            tvTaskPointsRule.text = taskDto?.integralThreshold
            tvTaskRequiredPerson.text = taskDto?.requireNum
            // Shows executed over received, e.g. executeNum "3" and receiveNum "5" give "3/5".
            tvTaskExecutePerson.text = "%s/%s".format(taskDto?.executeNum, taskDto?.receiveNum)
            tvTaskPointsReward.text = taskDto?.integralReward
            tvTaskDuration.text = taskDto?.duration
        }
    }
}
