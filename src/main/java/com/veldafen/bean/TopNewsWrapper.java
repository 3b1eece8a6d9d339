/*
 * Wraps a list of TopNewsBean results, returned as stored.
 */
package com.veldafen.bean;

public class TopNewsWrapper {

    private java.util.List<com.veldafen.bean.TopNewsBean> results;

    public java.util.List<com.veldafen.bean.TopNewsBean> getResults() { return results; }
}
