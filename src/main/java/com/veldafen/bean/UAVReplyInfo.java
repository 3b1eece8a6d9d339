/*
 * Read-only reply entry with content, creation time, creator and an int type; type reads 0 when
 * never set.
 */
package com.veldafen.bean;

public class UAVReplyInfo {

    private java.lang.String content;
    private java.lang.String createTime;
    private java.lang.String creator;
    private int type;

    public java.lang.String getContent() { return content; }

    public java.lang.String getCreateTime() { return createTime; }

    public java.lang.String getCreator() { return creator; }

    public int getType() { return type; }
}
