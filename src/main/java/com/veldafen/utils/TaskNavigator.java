package com.veldafen.utils;

public class TaskNavigator {

    public static void callContact(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void callTaskPhone(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void navigateToDetail(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void navigateToMap(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void navigateToReport(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void navigateToTask(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openAct(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openCheck(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openCounsel(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openIllegalRecord(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openLeaveMessage(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openLocation(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openPatrol(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openTaskAttachments(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openTaskDetail(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openTaskMap(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openTaskMenu(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openTaskSupervision(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void openWork(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void playVideo(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void playVoice(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showDeadline(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showPickPersons(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showPictures(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showRealNameInfo(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskAttachment(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskBonus(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskDetail(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskExecution(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskLocation(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskMap(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskProfile(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }

    public static void showTaskRecords(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { }
}
