/*
 * Carries a list of UnlockRecordModel as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.UnlockRecordModel;

import java.util.List;

public class UnlockRecordJsonEntity extends JsonEntity {
    /**
     * Null until set; getData returns the same list that was stored.
     */
    private List<UnlockRecordModel> data;

    public List<UnlockRecordModel> getData() {
        return data;
    }

    public void setData(List<UnlockRecordModel> data) {
        this.data = data;
    }
}
