/*
 * Holds a version check result as seven strings: version number and description, download link and
 * method, prompt content and frequency, and upgrade mode. They are set and read through plain
 * accessors. Nothing here parses or compares them, so reading upgradeMode or promptFrequency as
 * codes, or comparing versionNo with an installed version, is left to the caller.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class VersionCheckDto extends BaseDto {
    private String downloadLink;
    private String downloadMethod;
    private String promptContent;
    private String promptFrequency;
    private String upgradeMode;
    private String versionDesc;
    /**
     * versionNo is kept as text, and String.compareTo would rank "1.10" before "1.9". Any ordering
     * of versions has to split it into numeric parts.
     */
    private String versionNo;

    public String getDownloadLink() {
        return this.downloadLink;
    }

    public String getDownloadMethod() {
        return this.downloadMethod;
    }

    public String getPromptContent() {
        return this.promptContent;
    }

    public String getPromptFrequency() {
        return this.promptFrequency;
    }

    public String getUpgradeMode() {
        return this.upgradeMode;
    }

    public String getVersionDesc() {
        return this.versionDesc;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setDownloadMethod(String downloadMethod) {
        this.downloadMethod = downloadMethod;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public void setPromptFrequency(String promptFrequency) {
        this.promptFrequency = promptFrequency;
    }

    public void setUpgradeMode(String upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Emits the seven values in alphabetical key order, each quoted, so an unset field reads as
     * the quoted text null.
     */
    public String toString() {
        return "{\"downloadLink\":\"" + this.downloadLink + '\"' + ", \"downloadMethod\":\"" + this.downloadMethod + '\"' + ", \"promptContent\":\"" + this.promptContent + '\"' + ", \"promptFrequency\":\"" + this.promptFrequency + '\"' + ", \"upgradeMode\":\"" + this.upgradeMode + '\"' + ", \"versionDesc\":\"" + this.versionDesc + '\"' + ", \"versionNo\":\"" + this.versionNo + '\"' + '}';
    }
}
