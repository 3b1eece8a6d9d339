package com.veldafen.logic.task;

import android.content.Context;

import com.veldafen.bean.PathBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A task whose positions the patrol recorder keeps: its id, its kind, the rule of its category and
 * the path recorded so far. The recorder hands it to the screen as the event of each new point.
 */
public class LocationTask {

    public enum EventType { NORMAL_PATROL, TASK_PATROL, SELF_PATROL }

    private final int taskId;
    private final Context context;
    /**
     * A task counts as TASK_PATROL until setType says otherwise.
     */
    private EventType eventType = EventType.TASK_PATROL;
    private int rule;
    private String category;
    private String subCategory;
    private long deadTime;
    private boolean selfPatrol;
    /**
     * Guarded by this object's lock: it is touched only through getPoints and addPoint, which are
     * both synchronized.
     */
    private final List<PathBean> points = new ArrayList<PathBean>();

    public LocationTask(int taskId, Context context) {
        this.taskId = taskId;
        this.context = context;
    }

    /**
     * Setters return this so they chain while a task is built.
     */
    public LocationTask setType(EventType type) { this.eventType = type; return this; }

    public LocationTask setRule(int rule) { this.rule = rule; return this; }

    public LocationTask setCategory(String category) { this.category = category; return this; }

    public LocationTask setSubCategory(String subCategory) { this.subCategory = subCategory; return this; }

    public LocationTask setDeadTime(long deadTime) { this.deadTime = deadTime; return this; }

    public LocationTask setSelfPatrol(boolean selfPatrol) { this.selfPatrol = selfPatrol; return this; }

    public EventType getEventType() { return eventType; }

    public int getTaskId() { return taskId; }

    public int getRule() { return rule; }

    public String getCategory() { return category; }

    public String getSubCategory() { return subCategory; }

    public long getDeadTime() { return deadTime; }

    public boolean isSelfPatrol() { return selfPatrol; }

    public Context getContext() { return context; }

    /** The points recorded so far, oldest first. */
    public synchronized List<PathBean> getPoints() { return new ArrayList<PathBean>(points); }

    /**
     * Synchronized with getPoints, so a copy never sees a half-added point, and points stay in the
     * order they arrived.
     */
    public synchronized void addPoint(PathBean point) { points.add(point); }
}
