/*
 * Wraps a list of KaotiBean under data, null until set.
 */
package com.veldafen.bean;

public class KaotiWrapper {

    private java.util.List<com.veldafen.bean.KaotiBean> data;

    public java.util.List<com.veldafen.bean.KaotiBean> getData() { return data; }
}
