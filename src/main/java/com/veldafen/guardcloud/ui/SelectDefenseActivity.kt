/*
 * Hosts one of two routed selection fragments in its container, chosen by the KEY_ITEM_FLAG extra,
 * and passes the matching extra on to it as fragment arguments.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivitySelectDefenseBinding
import com.veldafen.guardcloud.utils.FragmentUtils

@Route(path = "/activity/SelectDefenseTeamActivity")
class SelectDefenseActivity :
    BaseVmActivity<ActivitySelectDefenseBinding, SelectDefenseModel>() {
    override fun initViewContainer(view: View?) {

    }

    override fun onPermissionGranted() {

        // A missing flag reads as 0, so the type picker is the default; any non-zero value opens
        // the team picker.
        if (intent.getIntExtra("KEY_ITEM_FLAG", 0) == 0) { //选择布防类型
            val bundle = Bundle().apply {
                // KEY_ITEM_1 is copied as an int, becoming 0 if the caller did not supply it.
                putInt(
                    "KEY_ITEM_1",
                    intent.getIntExtra("KEY_ITEM_1", 0)
                )
            }
            val fragment =
                RouterHelper.getInstance().getFragment("/activity/SelectDefenseTypeFragment") as Fragment
            FragmentUtils.addFragment(
                this,
                viewBinding.layoutContainer.id,
                fragment, bundle
            )

        } else { //选择布防团队
            val bundle = Bundle().apply {
                // The query object is forwarded unchanged under the same key; it is null when the
                // caller sent none.
                putSerializable(
                    "KEY_ITEM_QUERY",
                    intent.getSerializableExtra("KEY_ITEM_QUERY")
                )
            }
            val fragment =
                RouterHelper.getInstance().getFragment("/activity/SelectDefenseTeamFragment") as Fragment
            FragmentUtils.addFragment(
                this,
                viewBinding.layoutContainer.id,
                fragment, bundle
            )
        }

    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
