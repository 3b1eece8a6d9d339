/*
 * Wraps one AttachUserResult under a field named data, the same shape as RobTaskDetailWrapper.
 */
package com.veldafen.bean;

public class SubTaskWrapper {

    private com.veldafen.bean.AttachUserResult data;

    public com.veldafen.bean.AttachUserResult getData() { return data; }
}
