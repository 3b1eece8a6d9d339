package com.veldafen.logic;

public class TaskRules {

    public static void getRule(java.lang.String a0, java.lang.String a1) { }

    public static boolean hasOngoingTask(android.content.Context a0, java.lang.String a1, java.lang.String a2) { return false; }

    public static boolean isCommonTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isInSignRange(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { return false; }

    public static boolean isPatrolTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isRouteTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isTrackTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isTwoPointTask(java.lang.String a0, java.lang.String a1) { return false; }
}
