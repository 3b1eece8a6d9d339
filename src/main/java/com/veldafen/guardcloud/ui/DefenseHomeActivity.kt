/*
 * Shows three defense tabs (mine, apply record, modify record) in a non-swipeable ViewPager2 that
 * is bound to a TabLayout. The pages come from router lookups, and the titles list is filled
 * alongside them in the same order. Which tab is shown comes from the `KEY_ITEM_1` intent extra
 * and is applied both when permission is granted and when a new intent arrives. A person-info
 * refresh action is passed on to every page that implements `ActionCallback`.
 */
package com.veldafen.guardcloud.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityDefenseHomeBinding
import com.veldafen.guardcloud.ui.fragment.ActionCallback
import com.veldafen.guardcloud.ui.fragment.ApplyDefenseRecordFragment
import com.veldafen.guardcloud.ui.fragment.MineDefenseFragment
import com.veldafen.guardcloud.ui.fragment.ModifyDefenseRecordFragment
import com.veldafen.guardcloud.ui.model.DefenseHomeModel

@Route(path = "/activity/DefenseHomeActivity")
class DefenseHomeActivity : BaseVmActivity<ActivityDefenseHomeBinding, DefenseHomeModel>() {

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun initViewContainer(view: View?) {
        loadFragments()
        viewBinding.viewpager.apply {
            // Keeps all loaded tabs in memory, so refresh callbacks reach fragments that already
            // exist.
            offscreenPageLimit = fragments.size
            isUserInputEnabled = false //设置是否允许用户滑动翻页
            adapter = object : FragmentStateAdapter(this@DefenseHomeActivity) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

            }
        }

        TabLayoutMediator(viewBinding.layoutTab, viewBinding.viewpager) { tab, position ->
            tab.text = titles[position] //TabLayout绑定标题
        }.attach()

        // The received action is handled in `onActionReceived`, which runs the page refresh on the
        // UI thread.
        registerActions("action.refresh_person_info")
    }

    override fun onPermissionGranted() {
        restoreSelectedTab()
    }

    /**
     * The activity is reused for a new launch here, so the tab selection is applied again through
     * `restoreSelectedTab`.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        restoreSelectedTab()
    }

    override fun onActionReceived(action: String, params: Bundle?) {
        when (action) {
            "action.refresh_person_info" -> runOnUiThread { notifyFragmentsRefresh() }
        }
    }

    /**
     * Each missing route is skipped without a tab, which shifts the indexes of later tabs down.
     */
    private fun loadFragments() {
        (RouterHelper.getInstance().getFragment("/activity/MineDefenseFragment") as MineDefenseFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_mine_defense))
            }

        (RouterHelper.getInstance().getFragment("/activity/ApplyDefenseRecordFragment") as ApplyDefenseRecordFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_apply_record))
            }

        (RouterHelper.getInstance().getFragment("/activity/ModifyDefenseRecordFragment") as ModifyDefenseRecordFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_modify_record))
            }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    /**
     * Uses the caller's bundle when one is given, so the caller's own bundle gains `KEY_ITEM_1` =
     * 0.
     */
    fun openSelectTeam(params: Bundle?) {
        val defParams = params ?: Bundle()
        defParams.putInt("KEY_ITEM_1", 0)
        RouterHelper.getInstance().navigateWithBundle(this, "/activity/SelectDefenseTeamActivity", defParams)
    }

    /**
     * Only fragments that implement `ActionCallback` are told to refresh; any other page is left
     * as it is.
     */
    fun notifyFragmentsRefresh() {
        fragments.forEach {
            if (it is ActionCallback) {
                it.run()
            }
        }
    }

    /**
     * A missing extra or a null intent falls back to 0, the first tab. For example, a value of 2
     * opens the modify-record tab when all three fragments loaded.
     */
    private fun restoreSelectedTab() {
        val index = intent?.getIntExtra("KEY_ITEM_1", 0) ?: 0
        viewBinding.viewpager.setCurrentItem(index, false)
    }

}
