/*
 * Carries a drone record from its detail screen to the submit screen for editing: the record id, a
 * string map of field values, and the form item templates that describe the form. It is
 * Serializable so it can be an intent extra, and the concrete HashMap and ArrayList field types
 * are Serializable too.
 */
package com.veldafen.guardcloud.bean.query;

import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import base.BaseDto;

/**
 * 无人机修改：详情页带给提交页的数据
 */
public class SubmitMineUavQuery extends BaseDto implements Serializable {
    private String id;
    private HashMap<String, String> fields;
    private ArrayList<FormItemTemplateDto> templateDtoList;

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

    public ArrayList<FormItemTemplateDto> getTemplateDtoList() {
        return this.templateDtoList;
    }

    public void setTemplateDtoList(ArrayList<FormItemTemplateDto> templateDtoList) {
        this.templateDtoList = templateDtoList;
    }
}
