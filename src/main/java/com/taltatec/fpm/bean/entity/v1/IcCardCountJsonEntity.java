/*
 * Adds an active count and a cancelled count of IC cards to a JsonEntity. There are no setters.
 */
package com.taltatec.fpm.bean.entity.v1;

public class IcCardCountJsonEntity extends JsonEntity {
    private int activeNum;
    private int cancelNum;

    public int getActiveNum() {
        return activeNum;
    }

    public int getCancelNum() {
        return cancelNum;
    }
}
