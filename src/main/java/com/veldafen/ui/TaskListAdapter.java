package com.veldafen.ui;

/** The rows of a task list (task_list_item): title, address and time of each task; a tap on a row tells the listener. */
public class TaskListAdapter extends android.widget.BaseAdapter {

    private final java.util.List<com.veldafen.bean.TaskBean> tasks;
    private final android.content.Context context;
    private final com.veldafen.ui.TaskListAdapter.OnTaskClickListener listener;

    @SuppressWarnings("unchecked")
    public TaskListAdapter(java.util.List a0, android.content.Context a1, com.veldafen.ui.TaskListAdapter.OnTaskClickListener a2) {
        tasks = a0 == null ? new java.util.ArrayList<com.veldafen.bean.TaskBean>() : a0;
        context = a1;
        listener = a2;
    }

    public int getCount() { return tasks.size(); }

    public java.lang.Object getItem(int a0) { return tasks.get(a0); }

    public long getItemId(int a0) { return a0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) {
        android.widget.LinearLayout row = a1 instanceof android.widget.LinearLayout ? (android.widget.LinearLayout) a1
                : (android.widget.LinearLayout) android.view.LayoutInflater.from(context).inflate(com.veldafen.guardcloud.R.layout.task_list_item, a2, false);
        final com.veldafen.bean.TaskBean task = tasks.get(a0);
        ((android.widget.TextView) row.findViewById(com.veldafen.guardcloud.R.id.subject)).setText(task.getTitle());
        ((android.widget.TextView) row.findViewById(com.veldafen.guardcloud.R.id.address)).setText(task.getAddress());
        ((android.widget.TextView) row.findViewById(com.veldafen.guardcloud.R.id.time)).setText(com.veldafen.utils.CommonUtils.formatTime(task.getTime()));
        row.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) listener.onTaskClick(task);
            }
        });
        return row;
    }

    public static interface OnTaskClickListener {

        void onTaskClick(com.veldafen.bean.TaskBean a0);
    }
}
