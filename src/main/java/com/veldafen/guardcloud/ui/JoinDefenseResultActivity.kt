/*
 * Shows the outcome of a defense-team application passed in through the intent and sends the user
 * on to the defense home screen when leaving. loaderData stores the parcelable result in
 * defenseResult, which navigateToDefenseHome later reads to pick the starting item, so the choice
 * depends on loaderData having run first. Every call to finishActivity, including the one from the
 * confirm button, opens the home screen before finishing.
 */
package com.veldafen.guardcloud.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import coil.load
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.databinding.ActivityJoinDefenseResultBinding
import com.veldafen.guardcloud.ui.model.JoinDefenseResultModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.MipmapRes
import app.res.ResourceIds
import router.RouterHelper

@Route(path = "/activity/JoinDefenseResultActivity")
class JoinDefenseResultActivity: BaseVmActivity<ActivityJoinDefenseResultBinding, JoinDefenseResultModel>() {
    private var defenseResult: ApplyDefenseResultDto? = null

    fun navigateToDefenseHome() {
        val bundle = Bundle()
        // An auditStatus of "1" opens the home screen with item 2; any other status, or a missing
        // result, opens it with item 0.
        if (defenseResult?.auditStatus == "1") {
            bundle.putInt("KEY_ITEM_1", 2)
        } else {
            bundle.putInt("KEY_ITEM_1", 0)
        }
        RouterHelper.getInstance().navigate(this, "/activity/DefenseHomeActivity", bundle)
    }

    override fun initViewContainer(view: View?) {
        // 刷新个人信息
        BroadcastUtils.sendBroadcastAction("action.refresh_person_info")
        mViewBinding.btnSure.setOnClickBlock {
            finishActivity()
        }
    }

    override fun finishActivity() {
        // Navigation starts before the base finish runs, so the home screen is launched while this
        // activity is still alive.
        navigateToDefenseHome()
        super.finishActivity()
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun loaderData() {
        defenseResult = intent.getParcelableExtra("KEY_ITEM_1")
        mViewBinding.tvDefenseType.text = resources.getString(ResourceIds.text_defense_type, defenseResult?.forcesTypeName)
        // The team name falls back to an empty string, while the type name above is passed as it
        // is, even when null.
        mViewBinding.tvDefenseTeam.text = resources.getString(ResourceIds.text_defense_group, defenseResult?.forcesTeamName ?: "")
        // forcesTeamCode is handed to Coil as the image source of the QR code view; the default
        // placeholder shows while loading and the error image if loading fails.
        mViewBinding.imgDefenseQrCode.load(defenseResult?.forcesTeamCode) {
            error(MipmapRes.icon_error_placeholder)
            placeholder(MipmapRes.icon_default_placeholder)
        }
        mViewBinding.tvJoinResult.text = intent.getStringExtra("KEY_ITEM_2")
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }
}
