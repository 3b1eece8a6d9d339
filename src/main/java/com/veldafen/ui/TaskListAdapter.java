package com.veldafen.ui;

public class TaskListAdapter extends android.widget.BaseAdapter {

    public TaskListAdapter(java.util.List a0, android.content.Context a1, com.veldafen.ui.TaskListAdapter.OnTaskClickListener a2) { }

    public int getCount() { return 0; }

    public java.lang.Object getItem(int a0) { return null; }

    public long getItemId(int a0) { return 0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

    public static interface OnTaskClickListener {

        void onTaskClick(com.veldafen.bean.TaskBean a0);
    }
}
