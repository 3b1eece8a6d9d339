/*
 * Holds a list of SjNoticePlayAlarmHouseModel in a public data field, read directly or through
 * getData; it is null until assigned.
 */
package com.taltatec.fpm.bean.entity.v2;

import com.taltatec.fpm.bean.models.v2.SjNoticePlayAlarmHouseModel;

import java.util.List;

public class SjNoticePlayAlarmHouseListEntity {
    public List<SjNoticePlayAlarmHouseModel> data;

    public List<SjNoticePlayAlarmHouseModel> getData() {
        return data;
    }

    public void setData(List<SjNoticePlayAlarmHouseModel> data) {
        this.data = data;
    }
}
