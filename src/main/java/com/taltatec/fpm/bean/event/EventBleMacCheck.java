/*
 * Immutable carrier of one boolean flag, set once in the constructor and read only through
 * isEnable.
 */
package com.taltatec.fpm.bean.event;

public class EventBleMacCheck {
    private final boolean enable;

    public EventBleMacCheck(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
