/*
 * Requests the user's police registration info through the view model and switches the screen
 * between a failure panel and a success panel based on the observed result. loaderData drives the
 * request and is re-entered from the retry button, while initViewContainer only wires the confirm
 * button. A person-info refresh broadcast goes out for every result, whichever panel is shown.
 */
package com.veldafen.guardcloud.ui

import com.veldafen.guardcloud.bean.dto.PoliceInfoDto
import com.veldafen.guardcloud.http.BaseResponse
import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityGetPoliceInfoResultBinding
import com.veldafen.guardcloud.ui.model.GetPoliceInfoResultModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import app.res.ResourceIds
import router.RouterHelper

@Route(path = "/activity/GetPoliceInfoResultActivity")
class GetPoliceInfoResultActivity : BaseVmActivity<ActivityGetPoliceInfoResultBinding, GetPoliceInfoResultModel>() {
    @SuppressLint("SetTextI18n")
    override fun loaderData() {
        showLoading()
        // Each request is observed with this activity as lifecycle owner, so the callback stops
        // once the screen is destroyed; the tip dialog is dismissed before any branching.
        viewModel.getPoliceInfo().observe(this) {
            dismissTipDialog()
            BroadcastUtils.sendBroadcastAction("action.refresh_person_info")
            if (it.isError()) {
                mViewBinding.layoutFail.visibility = View.VISIBLE
                mViewBinding.tvFailTip.text = it.errorText
                // Error code 505 turns the failure button into a shortcut to the phone-change
                // screen; every other error makes it a retry that reruns this method.
                if (it.errorCode == 505) {
                    mViewBinding.tvBtnFailText.text = resources.getString(ResourceIds.btn_change_phone)
                    mViewBinding.btnFail.setOnClickListener {
                        RouterHelper.getInstance().navigate("/activity/ModifyPhoneActivity")
                    }
                } else {
                    mViewBinding.tvBtnFailText.text = resources.getString(ResourceIds.btn_retry)
                    mViewBinding.btnFail.setOnClickListener {
                        // Each retry asks again and observes the new request's result.
                        loaderData()
                    }
                }
            } else {
                mViewBinding.layoutFail.visibility = View.GONE
                mViewBinding.layoutSuccess.visibility = View.VISIBLE
                mViewBinding.tvResult.text = "恭喜您，已加入"
                // The result data is unwrapped twice, first the response and then its payload; if
                // either is null, policeInfo is null and each field below is formatted with a null
                // argument.
                val policeInfo = (it.data as BaseResponse<*>?)?.data as PoliceInfoDto?
                mViewBinding.tvType.text = resources.getString(ResourceIds.text_uav_type, policeInfo?.sysUserTypeDictText)
                mViewBinding.tvNo.text = resources.getString(ResourceIds.text_police_no, policeInfo?.policeNo)
                mViewBinding.tvGroup.text = resources.getString(ResourceIds.text_group, policeInfo?.orgCodeDictText)
                mViewBinding.tvGrid.text = resources.getString(ResourceIds.text_police_grid, policeInfo?.quxcun)
            }
        }
    }

    override fun initViewContainer(view: View?) {
        mViewBinding.btnSure.setOnClickListener {
            // finishAndRemoveTask closes every activity in this task and drops it from recents,
            // not just this screen.
            finishAndRemoveTask()
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }
}
