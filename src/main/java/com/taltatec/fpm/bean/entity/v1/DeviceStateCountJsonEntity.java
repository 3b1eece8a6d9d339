/*
 * Adds offline, online and total device counts to a JsonEntity, readable but never settable here.
 */
package com.taltatec.fpm.bean.entity.v1;

public class DeviceStateCountJsonEntity extends JsonEntity{
    /**
     * With no setters or constructor, these stay 0 unless set reflectively.
     */
    private int offlineCount;
    private int  onlineCount;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }


    public int getOnlineCount() {
        return onlineCount;
    }


    public int getOfflineCount() {
        return offlineCount;
    }

}
