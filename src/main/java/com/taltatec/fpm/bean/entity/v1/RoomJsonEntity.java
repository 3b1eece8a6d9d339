package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class RoomJsonEntity extends JsonEntity {
    /**
     * Null when the data key is missing, while an empty JSON array gives an empty list.
     */
    private List<com.taltatec.fpm.bean.models.v1.RoomModel> data;

    public List<com.taltatec.fpm.bean.models.v1.RoomModel> getData() {
        return data;
    }

    public void setData(List<com.taltatec.fpm.bean.models.v1.RoomModel> data) {
        this.data = data;
    }

}
