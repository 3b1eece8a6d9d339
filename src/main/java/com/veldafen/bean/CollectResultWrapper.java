/*
 * Pairs a success flag, false by default, with a list of UsualCollectItemBean that stays null
 * until set.
 */
package com.veldafen.bean;

public class CollectResultWrapper {

    private java.util.List<com.veldafen.bean.UsualCollectItemBean> data;
    private boolean success;

    public java.util.List<com.veldafen.bean.UsualCollectItemBean> getData() { return data; }

    public boolean isSuccess() { return success; }
}
