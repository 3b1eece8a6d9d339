package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class DeviceStateCountRequestEntity {
    /**
     * Gson leaves null fields out by default, so unset ones are not sent.
     */
    private String commId;
    private String id;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
