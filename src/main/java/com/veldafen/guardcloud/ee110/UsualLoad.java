/*
 * Holds one saved record made of GPS text, a main load and a sub load, a user and an add time,
 * plus a selection flag, with string constants that spell the names of those fields.
 */
package com.veldafen.guardcloud.ee110;

public class UsualLoad {
    /**
     * Each key constant spells the name of one field below, and isSelected has no key.
     */
    public static final String GPS = "gps";
    public static final String MAINLOAD = "mainload";
    public static final String SUBLOAD = "subload";
    public static final String USER = "user";
    public static final String ADD_TIME = "add_time";
    String gps;
    String mainload;
    String subload;
    String user;
    /**
     * Stays zero until setAdd_time is called, because a long field defaults to 0.
     */
    long add_time;
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getMainload() {
        return mainload;
    }

    public void setMainload(String mainload) {
        this.mainload = mainload;
    }

    public String getSubload() {
        return subload;
    }

    public void setSubload(String subload) {
        this.subload = subload;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
