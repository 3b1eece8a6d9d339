/*
 * Bundles one task, its subtask, an AttachFiles value and a primitive flag into a single object
 * with plain accessors. The flag reads false until set, and the three references may be null.
 * toString prints task, achievement and subTask through their own toString and leaves out the
 * flag.
 */
package com.veldafen.bean;

public class TaskMainInfo {
    TaskListResult task;
    AttachFiles achievement;
    SubTaskListResult subTask;
    boolean isOpenScoreTask;

    public TaskListResult getTask() {
        return task;
    }

    public void setTask(TaskListResult task) {
        this.task = task;
    }

    public AttachFiles getAchievement() {
        return achievement;
    }

    public void setAchievement(AttachFiles achievement) {
        this.achievement = achievement;
    }

    public SubTaskListResult getSubTask() {
        return subTask;
    }

    public void setSubTask(SubTaskListResult subTask) {
        this.subTask = subTask;
    }

    public boolean isOpenScoreTask() {
        return isOpenScoreTask;
    }

    public void setOpenScoreTask(boolean openScoreTask) {
        isOpenScoreTask = openScoreTask;
    }

    @Override
    public String toString() {
        return "TaskMainInfo{" +
                "task=" + task +
                ", achievement=" + achievement +
                ", subTask=" + subTask +
                '}';
    }
}
