/*
 * Binds a list of tasks to rows inflated from task_list_item and fills the subject, address and
 * time text views from each task. A row handed back for reuse is refilled instead of inflated
 * again. Each row's click goes to the optional listener with the task the row shows.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.TaskBean;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** The rows of a task list (task_list_item): title, address and time of each task; a tap on a row tells the listener. */
public class TaskListAdapter extends BaseAdapter {

    private final List<TaskBean> tasks;
    private final Context context;
    private final OnTaskClickListener listener;

    @SuppressWarnings("unchecked")
    public TaskListAdapter(List list, Context context, OnTaskClickListener listener) {
        // A null list becomes an empty one with a count of 0. The raw list is used as given, so
        // any element that is not a TaskBean fails with ClassCastException in getView.
        tasks = list == null ? new ArrayList<TaskBean>() : list;
        this.context = context;
        this.listener = listener;
    }

    public int getCount() {
        return tasks.size();
    }

    public Object getItem(int position) {
        return tasks.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    public LinearLayout getView(int position, View convertView, ViewGroup parent) {
        // Only a LinearLayout is reused; anything else leads to a fresh inflate of task_list_item.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView
                : (LinearLayout) LayoutInflater.from(context).inflate(R.layout.task_list_item, parent, false);
        final TaskBean task = tasks.get(position);
        ((TextView) row.findViewById(R.id.subject)).setText(task.getTitle());
        ((TextView) row.findViewById(R.id.address)).setText(task.getAddress());
        ((TextView) row.findViewById(R.id.time)).setText(CommonUtils.formatTime(task.getTime()));
        // The listener is set again on every bind, so a reused row reports the task it now shows,
        // not the one it first held. With a null listener, taps do nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskClick(task);
                }
            }
        });
        return row;
    }

    public static interface OnTaskClickListener {

        void onTaskClick(TaskBean task);
    }
}
