/*
 * Builds a task detail page from a TaskBasicsInfoDto: a title, a scaling tab strip and a
 * non-swipeable pager whose fragments are obtained by route path. setData first clears all old
 * fragments and views, then either shows an empty view or re-adds the title, tab and pager views
 * with tabs chosen by the sub-task status. Tabs are the only way to change pages because
 * TabViewPager ignores touches. The host context must be an AppCompatActivity, because its support
 * fragment manager is used both to clear and to page fragments. Taps on the empty view go to the
 * OnRefreshListener.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.flyco.tablayout.SlidingScaleTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import router.RouterHelper

class TaskPageLayout : LinearLayout {

    private var titleView: TextView? = null

    private var tabLayout: SlidingScaleTabLayout? = null

    private var viewPager: TabViewPager? = null

    /**
     * Kept in step with fragments: each route that yields a fragment adds one title, so index i of
     * both lists describes the same tab.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var listener: OnRefreshListener? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Each call inflates a fresh empty view whose tap asks the listener to reload.
     */
    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null, false).also {
            it.layoutParams = LinearLayoutCompat.LayoutParams(-1, -1)
            it.setOnClickBlock {
                this.listener?.onRefresh()
            }
        }
    }

    private fun addTabs(dto: TaskBasicsInfoDto) {
        val bundle = Bundle().apply {
            // Every tab fragment receives the whole dto and its sub-task id under these two keys.
            putParcelable("KEY_ITEM_1", dto)
            putString("KEY_ITEM_2", dto.subTaskId)
        }
        when (dto.subTaskStatus) {
            "3", "4", "5" -> {
                // A route that returns null adds neither a fragment nor a title.
                RouterHelper.getInstance().navigation("/activity/TaskExecuteInfoFragment", bundle)?.let {
                    fragments.add(it as Fragment)
                    tabTitles.add(resources.getString(R.string.tab_item_task_execute_info))
                }
                if ("1" == dto.activityFeedback) {
                    RouterHelper.getInstance().navigation("/activity/TaskActionFeedbackFragment", bundle)?.let {
                        fragments.add(it as Fragment)
                        tabTitles.add(resources.getString(R.string.tab_item_task_action_feedback))
                    }
                }
                RouterHelper.getInstance().navigation("/activity/TaskBasicsInfoFragment", bundle)?.let {
                    fragments.add(it as Fragment)
                    tabTitles.add(resources.getString(R.string.tab_item_task_basics_info))
                }
            }
            "1", "2", "7" -> {
                RouterHelper.getInstance().navigation("/activity/TaskBasicsInfoFragment", bundle)?.let {
                    fragments.add(it as Fragment)
                    tabTitles.add(resources.getString(R.string.tab_item_task_basics_info))
                }
            }
            else -> {
                RouterHelper.getInstance().navigation("/activity/TaskBasicsInfoFragment", bundle)?.let {
                    fragments.add(it as Fragment)
                    tabTitles.add(resources.getString(R.string.tab_item_task_basics_info))
                }
            }
        }

    }

    private fun initView() {
        orientation = VERTICAL
        // The layout is attached directly to this view. The child views are kept in fields, so
        // setData can re-add them after clearTabs removes them.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_task_view, this, true)
        titleView = view.findViewById(R.id.tv_task_topic)
        tabLayout = view.findViewById(R.id.layout_tab)
        viewPager = view.findViewById(R.id.viewpager)
        // A height of 0 with weight 1 lets the pager take the space left below the title and tabs.
        val params = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, 0)
        params.weight = 1F
        viewPager?.layoutParams = params
    }


    fun clearTabs() {
        // Removes every fragment held by the activity's support manager, not only this pager's,
        // then clears the tab lists and all child views.
        val manager = (this.context as AppCompatActivity).supportFragmentManager
        val fragments = manager.fragments
        if (fragments.isNotEmpty()) {
            val transaction = manager.beginTransaction()
            for (f in fragments) {
                transaction.remove(f)
            }
            transaction.commit()
        }
        this.fragments.clear()
        this.tabTitles.clear()
        this.removeAllViews()
    }

    fun setData(dto: TaskBasicsInfoDto?) {
        // Clearing happens first, so every call starts from an empty layout whatever the previous
        // state.
        clearTabs()
        if (dto == null) {
            val view = getEmptyView().also {
                it.findViewById<TextView>(R.id.tv_empty_view_tip)?.text = "加载失败"
            }
            addView(view)
            return
        }
        // Only these sub-categories get tabs. Any other value shows the unsupported-type empty
        // view.
        when (dto.subCategory) {
            "taskFixedPointService",//定点
            "taskAreaPatrolService",//区域巡逻
            "taskCareAssistService",//关怀辅助
            "taskLinePatrolService",//路线巡逻
            "taskTrainReportService"
            -> {
                titleView?.text = dto.taskTopic
                addView(titleView)
                addView(tabLayout)
                addView(viewPager)
                addTabs(dto)
                viewPager?.apply {
                    val manager = (this.context as AppCompatActivity).supportFragmentManager
                    this.adapter = object : FragmentStatePagerAdapter(manager) {
                        override fun getItemPosition(`object`: Any): Int {
                            // POSITION_NONE makes the pager rebuild its pages whenever the adapter
                            // data changes.
                            return POSITION_NONE
                        }

                        override fun getCount(): Int {
                            return fragments.size
                        }

                        override fun getItem(position: Int): Fragment {
                            return fragments[position]
                        }

                        override fun getPageTitle(position: Int): CharSequence? {
                            return tabTitles[position]
                        }
                    }
                    // The limit is set to the tab count, so every tab's fragment stays alive.
                    offscreenPageLimit = fragments.size
                }
                tabLayout?.apply {
                    this.setTitle(tabTitles.toTypedArray())
                    this.setOnTabSelectListener(object : OnTabSelectListener {
                        override fun onTabSelect(position: Int) {

                        }

                        // Only reselecting a tab sets the pager position here. Normal tab
                        // selection is handled by the binding in setViewPager.
                        override fun onTabReselect(position: Int) {
                            viewPager?.currentItem = position
                        }
                    })
                    this.setViewPager(viewPager)
                }
            }
            else -> {
                val view = getEmptyView().also {
                    it.findViewById<TextView>(R.id.tv_empty_view_tip)?.text = "任务类型暂不支持"
                }
                addView(view)
            }
        }
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    fun setListener(listener: OnRefreshListener?) {
        this.listener = listener
    }
}
