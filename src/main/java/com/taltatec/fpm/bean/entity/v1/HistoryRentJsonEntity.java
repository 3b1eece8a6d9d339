/*
 * Carries a list of HistoryRentModel as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.HistoryRentModel;

import java.util.List;

public class HistoryRentJsonEntity extends JsonEntity{
    /**
     * Null until set; getData returns the same list that was stored.
     */
    private List<HistoryRentModel> data;

    public List<HistoryRentModel> getData() {
        return data;
    }

    public void setData(List<HistoryRentModel> data) {
        this.data = data;
    }
}
