/*
 * Holds one main road entry for the capture list: an id, its display text main_line, and a child
 * list of SubLineInfo entries. toString joins all three and calls toString on child, so child must
 * be set first.
 */
package com.veldafen.guardcloud.ee110;

import java.util.List;

/**
 * 抓拍主干道列表model
 * main_line：列表条目
 * child：下级数据
 */
public class CaptureMainSubLineList {

    String id;
    String main_line;
    List<SubLineInfo> child;

    public List<SubLineInfo> getChild() {
        return child;
    }

    public void setChild(List<SubLineInfo> child) {
        this.child = child;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    @Override
    public String toString() {
        return "id = " + this.id + " mainline = " + this.main_line + "child list = " + this.child.toString();

    }

}
