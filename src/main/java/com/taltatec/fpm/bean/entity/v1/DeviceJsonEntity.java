package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class DeviceJsonEntity extends JsonEntity {
    /**
     * A missing or null "data" key leaves this null, not empty.
     */
    private List<com.taltatec.fpm.bean.models.v1.DeviceModel> data;

    public List<com.taltatec.fpm.bean.models.v1.DeviceModel> getData() {
        return data;
    }

    public void setData(List<com.taltatec.fpm.bean.models.v1.DeviceModel> data) {
        this.data = data;
    }

}
