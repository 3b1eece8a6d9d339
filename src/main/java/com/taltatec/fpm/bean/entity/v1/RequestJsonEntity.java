package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class RequestJsonEntity {
    /**
     * Inherited by request beans such as ModifyRoomJsonEntity, and a null id is omitted under
     * Gson's defaults.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
