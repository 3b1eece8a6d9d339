/*
 * Each method takes the task whose profile link was tapped. It either starts a screen with the
 * task's data (the map picker, the receiver list, the attachment list) or shows its leaders in a
 * list dialog.
 */
package com.veldafen.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.bean.LeaderList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ReceivePersonList;
import com.veldafen.guardcloud.TaskAttachFileListActivity;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.widget.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the links of a task's profile ({@link com.veldafen.ui.BasicTaskProFiler}) lead: clickId 1
 * the task's addresses on the map, 2 its leaders, 3 its receivers, 4 its attachments.
 */
public class TaskNavigator {

    public static void openTaskMap(Context context, TaskListResult task) {
        // The picker is given the task's category and sub-category, an empty string and false.
        MapPickerLauncher launcher = new MapPickerLauncher(context, task.getCategory(), task.getSubCategory(), "", false);
        launcher.setTask(task);
        launcher.launch(2105);
    }

    public static void showTaskLeaders(Context context, TaskListResult task) {
        List<LeaderList> leaders = task.getLeaderList();
        // Each label sits at the same index as its leader.
        String[] labels = new String[leaders.size()];
        for (int i = 0; i < labels.length; i++) {
            LeaderList leader = leaders.get(i);
            // A leader "Li" with telephone "123" shows as "Li(123)"; without a telephone, only
            // "Li".
            labels[i] = CommonUtils.isEmpty(leader.getTelephone()) ? leader.getRealName()
                    : leader.getRealName() + "(" + leader.getTelephone() + ")";
        }
        // Passes no listener, so the dialog only shows the names.
        new ListDialog(context, labels, null).withTitle(context.getString(R.string.more_leader_string)).show();
    }

    public static void showTaskReceivers(Context context, TaskListResult task) {
        // Copies the scope list into a new ArrayList for the receiver screen.
        ReceivePersonList.launch(context, new ArrayList<>(task.getUserScopeList()));
    }

    public static void openTaskAttachments(Context context, TaskListResult task) {
        // The attachments go to the screen as a JSON string made by Gson.
        TaskAttachFileListActivity.start(context, new Gson().toJson(task.getFileUploads()));
    }
}
