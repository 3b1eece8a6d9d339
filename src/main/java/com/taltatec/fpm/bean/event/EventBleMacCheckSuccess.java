/*
 * Immutable holder of a single boolean, fixed at construction and exposed read-only through
 * isEnable, the same shape as EventBleMacCheck.
 */
package com.taltatec.fpm.bean.event;

public class EventBleMacCheckSuccess {
    private final boolean enable;

    public EventBleMacCheckSuccess(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
