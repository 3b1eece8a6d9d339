/*
 * Adds a single MaintainNumModel as the data of a JsonEntity, not a list.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.MaintainNumModel;

public class MaintainNumJsonEntity extends JsonEntity {
    private MaintainNumModel data;

    public MaintainNumModel getData() {
        return data;
    }

    public void setData(MaintainNumModel data) {
        this.data = data;
    }
}
