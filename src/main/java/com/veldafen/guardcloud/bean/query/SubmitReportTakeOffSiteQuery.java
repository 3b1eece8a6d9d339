/*
 * Carries a take-off site report from its detail screen to the submit screen for editing: the
 * record id and a string map of its fields. Serializable lets it be passed as an intent extra.
 */
package com.veldafen.guardcloud.bean.query;

import java.io.Serializable;
import java.util.HashMap;
import base.BaseDto;

/**
 * 起飞点报备修改：详情页带给提交页的数据
 */
public class SubmitReportTakeOffSiteQuery extends BaseDto implements Serializable {
    private String id;
    private HashMap<String, String> fields;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HashMap<String, String> getFields() {
        return this.fields;
    }

    public void setFields(HashMap<String, String> fields) {
        this.fields = fields;
    }
}
