/*
 * Holds a main line name and an id with a list of SubLoadBean children, set and read through plain
 * accessors and rendered as text by toString.
 */
package com.veldafen.guardcloud.ee110;

import java.util.List;

public class LoadInfo {
    String main_line;
    String id;
    List<SubLoadBean> child;

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SubLoadBean> getChild() {
        return child;
    }

    public void setChild(List<SubLoadBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field or null list as null, and the child list prints
        // through its own toString.
        return "LoadInfo{" +
                "main_line='" + main_line + '\'' +
                ", id='" + id + '\'' +
                ", child=" + child +
                '}';
    }
}
