/*
 * Wraps a list of TaskMoludeBean results, returned as stored.
 */
package com.veldafen.bean;

public class TaskModuleWrapper {

    private java.util.List<com.veldafen.bean.TaskMoludeBean> results;

    public java.util.List<com.veldafen.bean.TaskMoludeBean> getResults() { return results; }
}
