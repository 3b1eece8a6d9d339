/*
 * Shows a person's real-name details in read-only fields and routes to screens for changing the
 * phone number, re-authenticating and viewing police info, plus a sync action. Details load once
 * permission is granted, and again whenever the "action.refresh_person_info" action arrives, which
 * clears the form first. The last shown PersonnelInfoDto is kept in personnelInfo so the re-auth
 * screen can receive it. Each network call opens a loading dialog that its observer dismisses
 * before it checks for errors.
 */
package com.veldafen.guardcloud.ui

import com.veldafen.guardcloud.http.BaseResponse
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.databinding.ActivityRealNameInfoBinding
import com.veldafen.guardcloud.ui.model.RealNameInfoModel
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/RealNameInfoActivity")
class RealNameInfoActivity : BaseVmActivity<ActivityRealNameInfoBinding, RealNameInfoModel>() {
    /**
     * Holds whatever showPersonnelInfo last displayed; it is null until a load succeeds, and null
     * again after a refresh clears the form, in which case re-auth passes a null parcelable.
     */
    var personnelInfo:PersonnelInfoDto?=null
    override fun onActionReceived(action: String, data: Bundle?) {
        when (action) {
            "action.refresh_person_info" -> {
                // Clearing first also hides the bottom layout, so stale details and buttons stay
                // hidden if the reload fails.
                runOnUiThread {
                    showPersonnelInfo(null)
                    loadPersonnelInfo()
                }
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun initViewContainer(view: View?) {
        registerActions("action.refresh_person_info")
        viewBinding.btnChangePhone.setOnClickBlock {
            RouterHelper.getInstance().navigate(this, "/activity/ModifyPhoneActivity")
        }
        viewBinding.btnReAuth.setOnClickBlock {
            val bundle = Bundle().apply {
                // The current details travel with a true flag to the auth screen.
                putParcelable("KEY_ITEM_QUERY",personnelInfo)
                putBoolean("KEY_ITEM_FLAG",true)
            }
            RouterHelper.getInstance().navigateWithBundle(this,"/activity/RealNameAuthActivity",bundle)
        }
        viewBinding.btnGetPoliceInfo.setOnClickBlock {
            RouterHelper.getInstance().navigate(this,"/activity/GetPoliceInfoResultActivity")
        }
        viewBinding.btnSyncChange.setOnClickBlock {
            syncPersonnelInfo()
        }
    }

    override fun onPermissionGranted() {
        loadPersonnelInfo()
    }

    private fun loadPersonnelInfo(){
        showLoading()
        // Each call observes a fresh LiveData from the model; dismissTipDialog closes the dialog
        // opened by showLoading before any branch runs.
        viewModel.getRealNameInfo().observe(this){
            dismissTipDialog()
            if (it.isError){
                showToast(resources.getString(ResourceIds.text_server_fail,it.errorText))
                return@observe
            }
            // A null response or null data both end in the load-fail toast and leave the form
            // unchanged.
            val response = it.data as BaseResponse<*>?
            val personnelInfo = response?.data as PersonnelInfoDto?
            if (personnelInfo == null){
                showToast(resources.getString(ResourceIds.text_load_fail,"暂无实名信息"))
                return@observe
            }
            showPersonnelInfo(personnelInfo)
        }
    }

    private fun syncPersonnelInfo(){
        showLoading()
        viewModel.updateSyncCityPopulation().observe(this){
            dismissTipDialog()
            if (it.isError){
                showToast(resources.getString(ResourceIds.text_server_fail,it.errorText))
                return@observe
            }
            // Only a toast follows success; the displayed fields are not reloaded after syncing.
            showToast("更新成功！")
        }
    }


    fun showPersonnelInfo(info: PersonnelInfoDto?){
        this.personnelInfo = info
        viewBinding.edName.setText(info?.name ?:"")
        viewBinding.edIdCard.setText(info?.certNo ?:"")
        viewBinding.edPhoneNumber.setText(info?.phone ?:"")
        viewBinding.edRegisterArea.setText(info?.area_dictText ?:"")
        viewBinding.edPoliceStation.setText(info?.policeStation_dictText ?:"")
        // Bottom buttons appear only when details exist; the police info button also needs
        // isPolice to be true, so null or false hides it.
        viewBinding.layoutBottom.visibility = if (info == null) View.GONE else View.VISIBLE
        if (info?.isPolice == true){
            viewBinding.btnGetPoliceInfo.setVisibility(View.VISIBLE)
        }else{
            viewBinding.btnGetPoliceInfo.setVisibility(View.GONE)
        }
    }
}
