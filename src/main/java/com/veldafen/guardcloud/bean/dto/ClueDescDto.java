/*
 * Holds the clue-report explanation text, exposed read-only through getContentString.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

/**
 * 线索上报说明
 */
public class ClueDescDto extends BaseDto {
    private String contentString;

    public String getContentString() {
        return contentString;
    }
}
