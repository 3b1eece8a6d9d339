/*
 * Carries a list of CommunityModel as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.CommunityModel;

import java.util.List;

public class CommunityJsonEntity extends JsonEntity {
    /**
     * The field is public as well as having accessors, so callers can change it directly.
     */
    public List<CommunityModel> data;

    public List<CommunityModel> getData() {
        return data;
    }

    public void setData(List<CommunityModel> data) {
        this.data = data;
    }
}
