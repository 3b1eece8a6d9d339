/*
 * Pairs an organisation code with its short name and, as a DictItem, offers the short name as its
 * display text.
 */
package com.veldafen.guardcloud.bean.dto;

import dict.DictItem;

import base.BaseDto;

public class RegisterOrgDto extends BaseDto implements DictItem {

    /**单位代码*/
    private String orgCode;
    /**单位简称*/
    private String shortName;

    public String getOrgCode() {
        return orgCode;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Only shortName is supplied; orgCode is not part of the text, and an unset shortName yields
     * null.
     */
    @Override
    public String provideText() {
        return shortName;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String toString() {
        return "{" +
                "\"orgCode\":\"" + orgCode + "\"," +
                " \"shortName\":\"" + shortName + "\"" +
                "}";
    }
}
