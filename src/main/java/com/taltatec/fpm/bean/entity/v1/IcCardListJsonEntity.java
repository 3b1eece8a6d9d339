/*
 * Carries a list of IcCardModel as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.IcCardModel;

import java.util.List;

public class IcCardListJsonEntity extends JsonEntity {
    /**
     * Null until set; the list is not copied.
     */
    private List<IcCardModel> data;

    public List<IcCardModel> getData() {
        return data;
    }

    public void setData(List<IcCardModel> data) {
        this.data = data;
    }
}
