/*
 * Mutable task item holding an address, a title, a long time, a task state and a task category.
 * State and category can be set, but only address, time and title are read back through this
 * class.
 */
package com.veldafen.bean;

public class TaskBean {

    /**
     * WAIT_START is static and not final, so a single value is shared by every TaskBean; it is 0
     * until some code assigns it.
     */
    public static int WAIT_START;

    private String address;
    private int taskState;
    private long time;
    private String title;
    private int task_category;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTask_category(int task_category) {
        this.task_category = task_category;
    }
}
