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

    public static void openTaskMap(android.content.Context a0, com.veldafen.bean.TaskListResult a1) {
        MapPickerLauncher launcher = new MapPickerLauncher(a0, a1.getCategory(), a1.getSubCategory(), "", false);
        launcher.setTask(a1);
        launcher.launch(2105);
    }

    public static void showTaskLeaders(android.content.Context a0, com.veldafen.bean.TaskListResult a1) {
        List<LeaderList> leaders = a1.getLeaderList();
        String[] labels = new String[leaders.size()];
        for (int i = 0; i < labels.length; i++) {
            LeaderList leader = leaders.get(i);
            labels[i] = CommonUtils.isEmpty(leader.getTelephone()) ? leader.getRealName()
                    : leader.getRealName() + "(" + leader.getTelephone() + ")";
        }
        new ListDialog(a0, labels, null).withTitle(a0.getString(R.string.more_leader_string)).show();
    }

    public static void showTaskReceivers(android.content.Context a0, com.veldafen.bean.TaskListResult a1) {
        ReceivePersonList.launch(a0, new ArrayList<>(a1.getUserScopeList()));
    }

    public static void openTaskAttachments(android.content.Context a0, com.veldafen.bean.TaskListResult a1) {
        TaskAttachFileListActivity.start(a0, new Gson().toJson(a1.getFileUploads()));
    }
}
