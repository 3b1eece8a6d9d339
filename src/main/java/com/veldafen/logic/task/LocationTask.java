package com.veldafen.logic.task;

/** A location event of a running patrol: what kind of patrol, which task, the points so far. */
public class LocationTask {

    private EventType eventType;
    private java.util.List<com.veldafen.bean.PathBean> points;
    private int taskId;

    public com.veldafen.logic.task.LocationTask.EventType getEventType() { return eventType; }

    public java.util.List<com.veldafen.bean.PathBean> getPoints() { return points; }

    public int getTaskId() { return taskId; }

    public static enum EventType {
        NORMAL_PATROL, TASK_PATROL, SELF_PATROL
    }
}
