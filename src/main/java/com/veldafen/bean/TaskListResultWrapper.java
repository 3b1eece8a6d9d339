/*
 * Wraps one TaskData under a field named data, returned as is.
 */
package com.veldafen.bean;

public class TaskListResultWrapper {

    private com.veldafen.bean.TaskData data;

    public com.veldafen.bean.TaskData getData() { return data; }
}
