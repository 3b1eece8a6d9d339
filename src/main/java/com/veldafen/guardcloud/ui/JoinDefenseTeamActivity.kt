/*
 * Offers three entry points for joining or reviewing defense teams and shows the name and
 * certificate number of the person passed in. Both join buttons open the same team selection
 * screen and differ only in the KEY_ITEM_1 value, 1 for the zealous team and 0 for other teams.
 * loaderData only reads the intent; nothing is fetched here.
 */
package com.veldafen.guardcloud.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.databinding.ActivityJoinDefenseTeamBinding
import com.veldafen.guardcloud.ui.model.JoinDefenseTeamModel
import com.veldafen.guardcloud.widget.setOnClickBlock
import router.RouterHelper

@Route(path = "/activity/JoinDefenseTeamActivity")
class JoinDefenseTeamActivity: BaseVmActivity<ActivityJoinDefenseTeamBinding, JoinDefenseTeamModel>() {
    override fun initViewContainer(view: View?) {
        mViewBinding.btnJoinZealousTeam.setOnClickBlock {
            val bundle = Bundle()
            bundle.putInt("KEY_ITEM_1", 1)
            RouterHelper.getInstance().navigate(this, "/activity/SelectDefenseTeamActivity", bundle)
        }
        mViewBinding.btnJoinOtherTeam.setOnClickBlock {
            val bundle = Bundle()
            bundle.putInt("KEY_ITEM_1", 0)
            RouterHelper.getInstance().navigate(this, "/activity/SelectDefenseTeamActivity", bundle)
        }
        mViewBinding.btnLookApplyRecord.setOnClickBlock {
            val bundle = Bundle()
            // The apply record shortcut opens the defense home with item 1, while
            // JoinDefenseResultActivity sends 0 or 2 under the same key.
            bundle.putInt("KEY_ITEM_1", 1)
            RouterHelper.getInstance().navigate(this, "/activity/DefenseHomeActivity", bundle)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loaderData() {
        // Here KEY_ITEM_1 carries a parcelable coming in, unlike the ints put under the same key
        // going out; a missing extra leaves both texts null.
        val personnelInfo = intent.getParcelableExtra<PersonnelInfoDto>("KEY_ITEM_1")
        mViewBinding.tvName.text = personnelInfo?.name
        mViewBinding.tvSerialNo.text = personnelInfo?.certNo
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }
}
