/*
 * A RequestJsonEntity that adds a community id, as a String, to select guests by.
 */
package com.taltatec.fpm.bean.entity.v1;

public class RequestGuestByCommIdJsonEntity extends RequestJsonEntity {
    private String CommId;

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }
}
