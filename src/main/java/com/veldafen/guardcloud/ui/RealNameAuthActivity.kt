/*
 * Lets the user enter or confirm a name and ID number, pick a register area and then a police
 * station, and submit real-name authentication. The screen has two modes, chosen by the
 * "KEY_ITEM_FLAG" intent extra. In normal mode, all four fields are validated, sent with
 * submitRealNameAuth, and the flow moves on to SetPasswordActivity. In re-auth mode, name and ID
 * are locked, only area and station are sent through changeRegisterPlace, a refresh broadcast goes
 * out, and the screen closes. Both pickers are fed by queryRegisterOrgList and cache their results
 * in lists. Both pickers and both submit paths share one request object.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.bean.dto.RegisterOrgDto
import com.veldafen.guardcloud.bean.request.RealNameAuthRequest
import com.veldafen.guardcloud.databinding.ActivityRealNameAuthBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.RealNameAuthModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.R
import router.RouterHelper

/**
 * @Description 实名认证
 */
@Route(path = "/activity/RealNameAuthActivity")
class RealNameAuthActivity : BaseVmActivity<ActivityRealNameAuthBinding, RealNameAuthModel>() {

    /**
     * Optional person passed in; when null, name and ID fields start empty.
     */
    private var person: PersonnelInfoDto? = null
    /**
     * Decides which submit path the button takes and whether name and ID are editable.
     */
    private var reAuthMode = false
    /**
     * Collects area and police-station codes from the pickers, and certNo and name in submitAuth;
     * whichever submit path runs sends this same object.
     */
    private val request = RealNameAuthRequest()

    /**
     * Filled once on the first successful load and reused on later taps.
     */
    private val registerAreas = ArrayList<RegisterOrgDto>()
    /**
     * Stations for the currently selected area only; emptied when a new area is picked, so the
     * next tap reloads.
     */
    private val policeStations = ArrayList<RegisterOrgDto>()

    /**
     * Optional title for re-auth mode; null or empty falls back to the btn_re_auth string.
     */
    private var reAuthText: String? = ""

    override fun initViewContainer(container: View) {
        viewBinding.btnAuthNow.setOnClickBlock {
            if (reAuthMode) {
                submitReAuth()
            } else {
                submitAuth()
            }
        }
        viewBinding.edRegisterArea.setOnClickBlock {
            loadRegisterAreas()
        }
        viewBinding.edPoliceStation.setOnClickBlock {
            loadPoliceStations()
        }
    }

    override fun onPermissionGranted() {
        person = intent?.getParcelableExtra<PersonnelInfoDto>("KEY_ITEM_QUERY")
        reAuthMode = intent.getBooleanExtra("KEY_ITEM_FLAG", false)
        reAuthText = intent.getStringExtra("KEY_ITEM_1")
        bindPersonInfo()
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    private fun bindPersonInfo() {

        viewBinding.edName.setText(person?.name ?: "")

        viewBinding.edIdCard.setText(person?.certNo ?: "")

        // Makes name and ID read-only, because on the re-auth path only area and station are read
        // from the form.
        if (reAuthMode) {
            viewBinding.edName.isFocusable = false
            viewBinding.edName.isFocusableInTouchMode = false
            viewBinding.edName.isCursorVisible = false

            viewBinding.edIdCard.isFocusable = false
            viewBinding.edIdCard.isFocusableInTouchMode = false
            viewBinding.edIdCard.isCursorVisible = false

            setTitleText(
                if (reAuthText.isNullOrEmpty()) resources.getString(R.string.btn_re_auth) else reAuthText
            )
            viewBinding.tvBtnAuthNow.text = resources.getString(R.string.btn_sure)
        }
    }

    private fun loadRegisterAreas() {
        // An error or empty reply leaves the cache empty, so the next tap simply queries again.
        if (registerAreas.isEmpty()) {
            showLoading()
            // Passes null as the parent code, whereas the station lookup passes the chosen area
            // code.
            viewModel.queryRegisterOrgList(null).observe(this) {
                dismissTipDialog()
                if (it.isError()) {
                    showToast(resources.getString(R.string.text_server_fail, it.getErrorMsg()))
                    return@observe
                }
                // The response wraps a BaseResponse whose data is the org list.
                val data = (it.data as BaseResponse<*>).data as List<RegisterOrgDto>?
                if (!data.isNullOrEmpty()) {
                    registerAreas.clear()
                    registerAreas.addAll(data)

                    showRegisterAreaPicker()
                }
            }
            return
        }
        showRegisterAreaPicker()
    }

    private fun loadPoliceStations() {
        // Stations are looked up by area code, so an area must be chosen first.
        if (request.area.isNullOrEmpty()) {
            showToast("请先选择" + resources.getString(R.string.str_register_area))
            return
        }
        if (policeStations.isEmpty()) {
            showLoading()
            viewModel.queryRegisterOrgList(request.area).observe(this) {
                dismissTipDialog()
                if (it.isError()) {
                    showToast(resources.getString(R.string.text_server_fail, it.getErrorMsg()))
                    return@observe
                }
                val data = (it.data as BaseResponse<*>).data as List<RegisterOrgDto>?
                if (!data.isNullOrEmpty()) {
                    policeStations.clear()
                    policeStations.addAll(data)

                    showPoliceStationPicker()
                }
            }
            return
        }
        showPoliceStationPicker()
    }

    /**
     * Each check either passes or toasts and returns, in this order: ID present, ID valid, name,
     * area, station. certNo and name are written into request as their checks pass, so they stay
     * set even if a later check fails.
     */
    private fun submitAuth() {
        val idCard = viewBinding.edIdCard.text
        if (idCard.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_input_id_card))
            return
        }
        // Format check of the ID number is delegated to PhoneUtils.isValidIdCard.
        if (!PhoneUtils.isValidIdCard(idCard)) {
            showToast(resources.getString(R.string.tip_input_cert_no_error))
            return
        }
        request.certNo = idCard.toString()

        val name = viewBinding.edName.text
        if (name.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_input_name))
            return
        }
        request.name = name.toString()

        val areaOrg = request.area
        if (areaOrg.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_select_register_area))
            return
        }
        val policeStation = request.policeStation
        if (policeStation.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_select_police_station))
            return
        }
        authRealName()
    }

    private fun authRealName() {
        showLoading()
        // On success this activity stays on the back stack while SetPasswordActivity opens.
        viewModel.submitRealNameAuth(request).observe(this) {
            dismissTipDialog()
            if (it.isError()) {
                showToast(resources.getString(R.string.tip_auth_real_name_fail, it.getErrorMsg()))
                return@observe
            }
            RouterHelper.getInstance().navigate(this, "/activity/SetPasswordActivity")
        }
    }

    /**
     * Unlike submitAuth, nothing here copies name or ID into request; only area and station are
     * checked.
     */
    private fun submitReAuth() {
        val areaOrg = request.area
        if (areaOrg.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_select_register_area))
            return
        }
        val policeStation = request.policeStation
        if (policeStation.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_select_police_station))
            return
        }
        reAuth()
    }

    private fun reAuth() {
        showLoading()
        viewModel.changeRegisterPlace(request).observe(this) {
            dismissTipDialog()
            if (it.isError()) {
                showToast(resources.getString(R.string.text_server_fail, it.getErrorMsg()))
                return@observe
            }
            showToast(resources.getString(R.string.tip_modify_success))
            // Notifies receivers of this action that the person info changed, before the screen
            // closes.
            BroadcastUtils.sendBroadcastAction("action.refresh_person_info")
            finishActivity()
        }
    }

    private fun showPoliceStationPicker() {
        DialogHelper.showOptionPicker(
            this, resources.getString(R.string.str_police_station), policeStations
        ) { _, value ->
            val org = value as RegisterOrgDto
            // The code is what gets submitted; shortName is only what the user sees.
            request.policeStation = org.orgCode
            viewBinding.edPoliceStation.setText(org.shortName)
        }
    }

    private fun showRegisterAreaPicker() {
        DialogHelper.showOptionPicker(
            this, resources.getString(R.string.str_register_area), registerAreas
        ) { _, value ->
            val org = value as RegisterOrgDto
            request.area = org.orgCode
            viewBinding.edRegisterArea.setText(org.shortName)
            // Stations belong to the previous area, so the cache, the chosen code and the shown
            // text are all reset. This forces a reload and stops a stale station from being
            // submitted with the new area.
            policeStations.clear()
            request.policeStation = null
            viewBinding.edPoliceStation.text = null
        }
    }
}
