package com.taltatec.fpm.bean.entity.v1;

/**
 * Request body that carries the app id.
 */
public class AppIdParamJsonEntity {
    /**
     * appId is the JSON key sent.
     */
    private String appId;

    public AppIdParamJsonEntity(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
