/*
 * Hosts two approval tabs (waiting-to-handle and record) in a ViewPager2 that is linked to a
 * TabLayout, with page swiping turned off. `loadFragments` must run first because the adapter, the
 * offscreen limit and the tab titles all read the `fragments` and `titles` lists it fills. When
 * the approve-list refresh action arrives, the pager jumps straight to the second page.
 */
package com.veldafen.guardcloud.ui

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
import com.veldafen.guardcloud.databinding.ActivityDefenseApproveHomeBinding
import com.veldafen.guardcloud.ui.fragment.ApproveRecordFragment
import com.veldafen.guardcloud.ui.fragment.ApproveWaitHandleFragment
import com.veldafen.guardcloud.ui.model.DefenseApproveHomeModel

@Route(path = "/activity/DefenseApproveHomeActivity")
class DefenseApproveHomeActivity :
    BaseVmActivity<ActivityDefenseApproveHomeBinding, DefenseApproveHomeModel>() {

    /**
     * Parallel to `fragments`: each title is added in the same branch as its fragment, so
     * `titles[i]` labels `fragments[i]`.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun initViewContainer(view: View?) {
        loadFragments()
        viewBinding.viewpager.apply {
            // Setting the limit to the page count keeps every tab's fragment alive instead of only
            // the neighbours of the current page.
            offscreenPageLimit = fragments.size
            isUserInputEnabled = false //设置是否允许用户滑动翻页
            adapter = object : FragmentStateAdapter(this@DefenseApproveHomeActivity) {
                override fun getItemCount(): Int = fragments.size

                // Returns the preloaded instance rather than building a new one, so each page is
                // always the fragment that the router supplied.
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

            }
        }
        TabLayoutMediator(viewBinding.layoutTab, viewBinding.viewpager) { tab, position ->
            tab.text = titles[position] //TabLayout绑定标题
        }.attach()

        registerActions("SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH")
    }

    override fun onPermissionGranted() {

    }

    /**
     * Index 1 is the record tab only when both router lookups succeeded; `false` switches pages
     * without the scroll animation.
     */
    override fun onActionReceived(action: String, params: Bundle?) {
        when (action) {
            "SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH" -> runOnUiThread { viewBinding.viewpager.setCurrentItem(1, false) }
        }
    }

    /**
     * A lookup that returns null is skipped, so the pager can end up with zero, one or two pages.
     */
    private fun loadFragments() {
        (RouterHelper.getInstance().getFragment("/activity/ApproveWaitHandleFragment") as ApproveWaitHandleFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_approve_wait_handle))
            }

        (RouterHelper.getInstance().getFragment("/activity/ApproveRecordFragment") as ApproveRecordFragment?)
            ?.let {
                fragments.add(it)
                titles.add(resources.getString(ResourceIds.tab_item_approve_record))
            }
    }

    override fun onMenuItemSelected(item: MenuItem?) {

    }
}
