/*
 * Read-only entry with an int id and status, a title, and a publish time and question count both
 * kept as Strings, so any counting or date logic must parse them first.
 */
package com.veldafen.bean;

public class KaotiBean {

    private int id;
    private java.lang.String publish_time;
    private java.lang.String question_count;
    private int status;
    private java.lang.String title;

    public int getId() { return id; }

    public java.lang.String getPublish_time() { return publish_time; }

    public java.lang.String getQuestion_count() { return question_count; }

    public int getStatus() { return status; }

    public java.lang.String getTitle() { return title; }
}
