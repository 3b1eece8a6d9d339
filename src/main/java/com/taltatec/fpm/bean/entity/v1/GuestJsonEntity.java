/*
 * Carries a list of GuestModel as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.GuestModel;

import java.util.List;

public class GuestJsonEntity extends JsonEntity {
    /**
     * Null until set; getData returns the same list that was stored.
     */
    private List<GuestModel> data;

    public List<GuestModel> getData() {
        return data;
    }

    public void setData(List<GuestModel> data) {
        this.data = data;
    }
}
