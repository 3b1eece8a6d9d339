package com.veldafen.logic;

public class TaskRules {

    public static final int RULE_TRACK = 1;
    public static final int RULE_ROUTE = 2;
    public static final int RULE_PATROL = 4;
    public static final int RULE_TWO_POINT = 8;

    /** The rule flags of a category: RULE_TRACK, RULE_ROUTE, RULE_PATROL, RULE_TWO_POINT. */
    public static int getRule(java.lang.String a0, java.lang.String a1) {
        return (isTrackTask(a0, a1) ? RULE_TRACK : 0) | (isRouteTask(a0, a1) ? RULE_ROUTE : 0)
                | (isPatrolTask(a0, a1) ? RULE_PATROL : 0) | (isTwoPointTask(a0, a1) ? RULE_TWO_POINT : 0);
    }

    public static boolean hasOngoingTask(android.content.Context a0, java.lang.String a1, java.lang.String a2) { return false; }

    public static boolean isCommonTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isInSignRange(android.content.Context a0, com.veldafen.bean.TaskListResult a1) { return false; }

    public static boolean isPatrolTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isRouteTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isTrackTask(java.lang.String a0, java.lang.String a1) { return false; }

    public static boolean isTwoPointTask(java.lang.String a0, java.lang.String a1) { return false; }
}
