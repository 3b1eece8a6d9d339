/*
 * Wraps one PublishTaskData under a field named data, returned as is.
 */
package com.veldafen.bean;

public class PublishTaskListWrapper {

    private com.veldafen.bean.PublishTaskData data;

    public com.veldafen.bean.PublishTaskData getData() { return data; }
}
