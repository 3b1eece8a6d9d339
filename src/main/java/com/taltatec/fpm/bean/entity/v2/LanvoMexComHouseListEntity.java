package com.taltatec.fpm.bean.entity.v2;

import com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel;

import java.util.List;

/**
 * Holds a list of LanvoMexComHouseModel; data is public and may be null.
 */
public class LanvoMexComHouseListEntity {
    public List<LanvoMexComHouseModel> data;

    public List<LanvoMexComHouseModel> getData() {
        return data;
    }

    public void setData(List<LanvoMexComHouseModel> data) {
        this.data = data;
    }
}
