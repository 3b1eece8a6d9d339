/*
 * Carries four strings (forcedEndMark, verifyMark with its _dictText companion, and msg) through
 * plain accessors, with toString rendering them as JSON-style text.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class TaskStopAuthDto extends BaseDto {

    private String forcedEndMark;
    private String msg;
    private String verifyMark;
    private String verifyMark_dictText;

    public String getForcedEndMark() {
        return this.forcedEndMark;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getVerifyMark() {
        return this.verifyMark;
    }

    public String getVerifyMark_dictText() {
        return this.verifyMark_dictText;
    }

    public void setForcedEndMark(String forcedEndMark) {
        this.forcedEndMark = forcedEndMark;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVerifyMark(String verifyMark) {
        this.verifyMark = verifyMark;
    }

    public void setVerifyMark_dictText(String verifyMark_dictText) {
        this.verifyMark_dictText = verifyMark_dictText;
    }

    /**
     * Prints verifyMark, msg and forcedEndMark in that order, each quoted, so an unset value shows
     * as the quoted text null.
     */
    public String toString() {
        return "{\"verifyMark\":\"" + this.verifyMark + '\"' + ", \"msg\":\"" + this.msg + '\"' + ", \"forcedEndMark\":\"" + this.forcedEndMark + '\"' + '}';
    }
}
