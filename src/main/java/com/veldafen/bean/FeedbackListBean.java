/*
 * List entry for a feedback item: its id, content, creation time as a long, and status code.
 */
package com.veldafen.bean;

public class FeedbackListBean {

    private java.lang.String content;
    private long create_time;
    private int id;
    private int status;

    public java.lang.String getContent() { return content; }

    public long getCreate_time() { return create_time; }

    public int getId() { return id; }

    public int getStatus() { return status; }
}
