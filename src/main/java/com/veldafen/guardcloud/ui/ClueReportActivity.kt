/*
 * Hosts the clue-report lists as tabs over a ViewPager2, with one tab for each list fragment the
 * router returns, plus a button that opens the clue submission screen. initFragments must run
 * first. It fills the fragments and tabTitles lists in step, and the page limit, the adapter and
 * TabLayoutMediator all read those lists by size and index.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityClueReportBinding
import com.veldafen.guardcloud.ui.fragment.ClueAllFragment
import com.veldafen.guardcloud.ui.fragment.ClueCompletedFragment
import com.veldafen.guardcloud.ui.fragment.ClueProcessingFragment
import com.veldafen.guardcloud.ui.fragment.ClueWaitHandleFragment
import com.veldafen.guardcloud.ui.model.ClueReportModel
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.R
import router.RouterHelper

@Route(path = "/activity/ClueReportActivity")
class ClueReportActivity : BaseVmActivity<ActivityClueReportBinding, ClueReportModel>() {

    /**
     * This list runs parallel to fragments: tabTitles[i] labels fragments[i], so an entry is only
     * ever added to both lists together.
     */
    private val tabTitles = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()

    override fun initViewContainer(view: View?) {
        initFragments()
        // Keeping as many offscreen pages as there are fragments retains every tab once it has
        // been created.
        viewBinding.viewpager.offscreenPageLimit = fragments.size
        // Swiping is off, so pages change only through the tabs.
        viewBinding.viewpager.isUserInputEnabled = false
        viewBinding.viewpager.adapter = object : FragmentStateAdapter(this) {
            // Returns the prebuilt instance for the position instead of creating a new fragment.
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }
        // If only the all and completed fragments resolve, for example, two tabs appear, titled
        // from tabTitles[0] and tabTitles[1].
        TabLayoutMediator(
            viewBinding.layoutTab, viewBinding.viewpager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()

        viewBinding.btnClueReport.setOnClickBlock {
            RouterHelper.getInstance()
                .navigate(this, "/activity/SubmitClueReportActivity")
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun onPermissionGranted() {

    }

    // Only fragments that the router can resolve get a tab
    private fun initFragments() {
        RouterHelper.getInstance().getFragment("/activity/ClueAllFragment")?.let {
            // The cast expects the router to return exactly this fragment type for the path.
            fragments.add(it as ClueAllFragment)
            tabTitles.add(resources.getString(R.string.tab_item_clue_all))
        }
        RouterHelper.getInstance().getFragment("/activity/ClueWaitHandleFragment")
            ?.let {
                fragments.add(it as ClueWaitHandleFragment)
                tabTitles.add(resources.getString(R.string.tab_item_clue_wait_handle))
            }
        RouterHelper.getInstance().getFragment("/activity/ClueProcessingFragment")
            ?.let {
                fragments.add(it as ClueProcessingFragment)
                tabTitles.add(resources.getString(R.string.tab_item_clue_processing))
            }
        RouterHelper.getInstance().getFragment("/activity/ClueCompletedFragment")
            ?.let {
                fragments.add(it as ClueCompletedFragment)
                tabTitles.add(resources.getString(R.string.tab_item_clue_completed))
            }
    }
}
