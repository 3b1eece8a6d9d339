/*
 * Holds one alarm's id together with the optStatus value to apply to it. The only constructor
 * requires both values, so no empty instance can be made.
 */
package com.taltatec.fpm.bean.entity.v1;

public class AlarmStatusPutEntity {
    private int id;
    private int optStatus;

    public AlarmStatusPutEntity(int id, int optStatus) {
        this.id = id;
        this.optStatus = optStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }
}
