/*
 * Builds a two-tab screen of task lists and fills both lists with the same five sample tasks.
 * onCreate sets the content view, runs setupTabs, then finds each page's list, empty and loading
 * views. A tap on any task in either list goes through one shared listener to openExecTask, which
 * opens ExecTaskActivity.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.bean.TaskBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.ui.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFTaskListActivity extends BaseScrollActivity {

    private final static String TAG = "TaskListActivity";

    View tab1Content;
    ListView listView1;
    LinearLayout emptyView1;
    LinearLayout loadingView1;

    View tab2Content;
    ListView listView2;
    LinearLayout emptyView2;
    LinearLayout loadingView2;


    /**
     * Both adapters share this one listener, so taps on either tab take the same path.
     */
    TaskListAdapter.OnTaskClickListener itemClickListener = new TaskListAdapter.OnTaskClickListener() {
        @Override
        public void onTaskClick(TaskBean task) {
            openExecTask(task);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setupTabs, because the override looks up tab1 and tab2 in this
        // layout.
        setContentView(R.layout.double_tab_page);
        // Keys are tab indexes. Both tabs reuse task_list, so their views share ids and must be
        // found under each page root.
        Map<Integer, Integer> pages = new HashMap<Integer, Integer>();
        pages.put(0, R.layout.task_list);
        pages.put(1, R.layout.task_list);
        setupTabs(pages);

        View root = pageViews.get(0);
        listView1 = (ListView) root.findViewById(R.id.listview);
        emptyView1 = (LinearLayout) root.findViewById(R.id.empty);
        loadingView1 = (LinearLayout) root.findViewById(R.id.loading);


        root = pageViews.get(1);
        listView2 = (ListView) root.findViewById(R.id.listview);
        emptyView2 = (LinearLayout) root.findViewById(R.id.empty);
        loadingView2 = (LinearLayout) root.findViewById(R.id.loading);

        // These are five identical beans stamped with the current time, and the same list instance
        // backs both adapters.
        List<TaskBean> taskBeans = new ArrayList<TaskBean>();
        for (int i = 0; i < 5; i++) {
            TaskBean taskBean = new TaskBean();
            taskBean.setTitle("红十口有严重事故");
            taskBean.setAddress("示例路1号示例公司示例路1号示例公司示例路1号示例公司示例路1号示例公司");
            taskBean.setTime(System.currentTimeMillis());
            taskBean.setTaskState(TaskBean.WAIT_START);
            taskBean.setTask_category(CollectConstants.TaskCategory.DELIVERY_TASK.ordinal());
            taskBeans.add(taskBean);
        }
        listView1.setAdapter(new TaskListAdapter(taskBeans, this, itemClickListener));
        listView2.setAdapter(new TaskListAdapter(taskBeans, this, itemClickListener));

    }

    private void openExecTask(TaskBean task) {
        // A null task is ignored; otherwise the intent carries no task data as extras.
        if (task == null) return;
        Intent intent = new Intent(this, ExecTaskActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> pages) {
        // Labels and click handlers are set after the base setup, and each TabClickListener gets
        // its tab index, 0 or 1.
        super.setupTabs(pages);
        tab1Text = (TextView) findViewById(R.id.tab1);
        tab2Text = (TextView) findViewById(R.id.tab2);
        tab1Text.setText(getString(R.string.task_state_wait));
        tab2Text.setText(getString(R.string.task_state_stop));
        tab1Text.setOnClickListener(new TabClickListener(0));
        tab2Text.setOnClickListener(new TabClickListener(1));
    }

}
