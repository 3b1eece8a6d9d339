/*
 * Shows two task tabs, get-task and mine-task, in a ViewPager2 that is linked to a TabLayout, with
 * user swiping turned off. `loadFragments` fills the fragment and title lists first, and the
 * adapter and tab titles then read them by index.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityDefenseTaskBinding
import com.veldafen.guardcloud.ui.fragment.GetTaskFragment
import com.veldafen.guardcloud.ui.fragment.MineTaskFragment
import com.veldafen.guardcloud.ui.model.DefenseTaskModel

@Route(path = "/activity/DefenseTaskActivity")
class DefenseTaskActivity : BaseVmActivity<ActivityDefenseTaskBinding, DefenseTaskModel>() {

    /**
     * Filled together with `fragments`, so both lists always have the same length and order.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun initViewContainer(view: View?) {
        loadFragments()
        viewBinding.viewpager.apply {
            // All pages stay created rather than only the current one and its neighbours.
            offscreenPageLimit = fragments.size
            isUserInputEnabled = false //设置是否允许用户滑动翻页
            adapter = object : FragmentStateAdapter(this@DefenseTaskActivity) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

            }
        }

        TabLayoutMediator(viewBinding.layoutTab, viewBinding.viewpager) { tab, position ->
            tab.text = titles[position] //TabLayout绑定标题
        }.attach()
    }

    /**
     * No load starts here; each tab fragment handles its own data.
     */
    override fun onPermissionGranted() {

    }

    /**
     * A null router result leaves that tab out, so the pager may show fewer than two pages.
     */
    private fun loadFragments() {
        (RouterHelper.getInstance().getFragment("/activity/GetTaskFragment") as GetTaskFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_get_task))
            }

        (RouterHelper.getInstance().getFragment("/activity/MineTaskFragment") as MineTaskFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_mine_task))
            }
    }

    override fun onMenuItemSelected(item: MenuItem?) {

    }
}
