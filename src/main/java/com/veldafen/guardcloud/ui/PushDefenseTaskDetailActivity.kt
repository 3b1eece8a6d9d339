/*
 * Shows the detail screen for one pushed defense task: a topic line above a tab strip with two
 * pages, a basics-info page and a person-info page. When onPermissionGranted runs, it reads the
 * item id and topic from the launch intent and shows the topic. It then calls setupTabs, which
 * builds both page fragments through the router, giving each the item id. Those fragments and
 * their titles are kept in two parallel lists. The ViewPager adapter and the tab strip are both
 * driven by those lists.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityPushDefenseTaskDetailBinding
import com.veldafen.guardcloud.ui.fragment.PushTaskBasicsInfoFragment
import com.veldafen.guardcloud.ui.fragment.PushTaskPersonInfoFragment
import com.veldafen.guardcloud.ui.model.PushDefenseTaskDetailModel
import com.veldafen.guardcloud.R
import router.RouterHelper

/**
 * @Description 推送防控任务详情
 */
@Route(path = "/activity/PushDefenseTaskDetailActivity")
class PushDefenseTaskDetailActivity :
    BaseVmActivity<ActivityPushDefenseTaskDetailBinding, PushDefenseTaskDetailModel>() {

    /**
     * Task id from the launch intent, passed to both page fragments under "KEY_ITEM_ID".
     */
    private var itemId: String? = null
    private var taskTopic: String? = null

    /**
     * Kept index-aligned with tabFragments: a title is added only in the same block that adds its
     * fragment.
     */
    private val tabTitles = ArrayList<String>()
    private val tabFragments = ArrayList<Fragment>()

    override fun initViewContainer(container: View) {
    }

    private fun setupTabs() {
        // The same Bundle instance is handed to both router calls.
        val bundle = Bundle().also { it.putString("KEY_ITEM_ID", itemId) }
        // A null router result skips that tab entirely, so the pager may end up with one page or
        // none.
        RouterHelper.getInstance().navigation("/activity/PushTaskBasicsInfoFragment", bundle)?.apply {
            tabFragments.add(this as PushTaskBasicsInfoFragment)
            tabTitles.add(this@PushDefenseTaskDetailActivity.resources.getString(R.string.tab_item_task_basics_info))
        }

        RouterHelper.getInstance().navigation("/activity/PushTaskPersonInfoFragment", bundle)?.apply {
            tabFragments.add(this as PushTaskPersonInfoFragment)
            tabTitles.add(this@PushDefenseTaskDetailActivity.resources.getString(R.string.tab_item_task_person_info))
        }

        viewBinding.viewpager.apply {
            adapter = object : FragmentStatePagerAdapter(
                (context as AppCompatActivity).supportFragmentManager
            ) {
                override fun getCount(): Int = tabFragments.size

                override fun getItem(position: Int): Fragment {
                    return tabFragments[position]
                }

                // Returning POSITION_NONE makes the adapter treat every page as changed whenever a
                // data-set change is signalled, so pages are rebuilt rather than reused.
                override fun getItemPosition(`object`: Any): Int {
                    return POSITION_NONE
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return tabTitles[position]
                }
            }
            // Keeps every page alive off screen, so switching tabs does not tear down and recreate
            // the other fragment.
            offscreenPageLimit = tabFragments.size
        }

        viewBinding.layoutTab.apply {
            setTitle(tabTitles.toTypedArray())
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                }

                // Only a reselect of a tab moves the pager here; ordinary tab-to-pager syncing is
                // left to setViewPager below.
                override fun onTabReselect(position: Int) {
                    viewBinding.viewpager.currentItem = position
                }
            })
            setViewPager(viewBinding.viewpager)
        }
    }

    override fun onPermissionGranted() {
        // The id must be read before setupTabs, because it is captured into the fragments' Bundle
        // there.
        itemId = intent.getStringExtra("KEY_ITEM_ID")

        taskTopic = intent.getStringExtra("KEY_ITEM_1")
        viewBinding.tvTaskTopic.text = taskTopic

        setupTabs()
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
