/*
 * Holds one clue report's detail as String fields plus a list of image strings, with getters,
 * setters and a JSON-style toString. Flag-like values such as isAdopt and isAnonymity stay as text
 * next to their _dictText partners, and no method converts or links them. images is the one
 * collection, and both its getter and setter pass the same list reference through. Many field
 * names match ClueReportDto, but nothing here copies values between the two classes.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

/**
 * Extends BaseDto. Every field but images is a String, and all start as null until a setter runs.
 */
public class ClueReportDetailDto extends BaseDto {

    /**
     * reporter and reporterPhone are stored as given, whatever isAnonymity holds, because no
     * method here reads that flag.
     */
    private String reporterPhone;
    private String clueDescription;
    private String clueTitle;
    private String locationDescription;
    /**
     * isAdopt and isAnonymity are Strings, not booleans, so callers compare text, and a null value
     * is possible.
     */
    private String isAdopt;
    /**
     * Each _dictText field pairs by name with a raw field, such as clueArea with
     * clueArea_dictText, and the two are set independently.
     */
    private String clueArea_dictText;
    private String clueCategory;
    private String clueSubCategory;
    private String isAnonymity_dictText;
    private String isAnonymity;
    private String id;
    private String clueStatus_dictText;
    private String clueNumber;
    private String clueAddress;
    private String reporter;
    private String clueArea;
    /**
     * disposeTime and reportTime are kept as text with no parsing, so their format is whatever was
     * set.
     */
    private String disposeTime;
    private String disposeDescription;
    private String clueSubCategory_dictText;
    private String progressInfo;
    private String clueCategory_dictText;
    private String clueStatus;
    private String isAdopt_dictText;
    private String reportTime;
    /**
     * The only non-String field. It stays null until setImages runs, and no empty list is created
     * for it.
     */
    private List<String> images;

    public String getClueAddress() {
        return clueAddress;
    }

    public String getClueArea() {
        return clueArea;
    }

    public String getClueArea_dictText() {
        return clueArea_dictText;
    }

    public String getClueCategory() {
        return clueCategory;
    }

    public String getClueCategory_dictText() {
        return clueCategory_dictText;
    }

    public String getClueDescription() {
        return clueDescription;
    }

    public String getClueNumber() {
        return clueNumber;
    }

    public String getClueStatus() {
        return clueStatus;
    }

    public String getClueStatus_dictText() {
        return clueStatus_dictText;
    }

    public String getClueSubCategory() {
        return clueSubCategory;
    }

    public String getClueSubCategory_dictText() {
        return clueSubCategory_dictText;
    }

    public String getClueTitle() {
        return clueTitle;
    }

    public String getDisposeDescription() {
        return disposeDescription;
    }

    public String getDisposeTime() {
        return disposeTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public List<String> getImages() {
        return images;
    }

    public String getIsAdopt() {
        return isAdopt;
    }

    public String getIsAdopt_dictText() {
        return isAdopt_dictText;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public String getIsAnonymity_dictText() {
        return isAnonymity_dictText;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public String getProgressInfo() {
        return progressInfo;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getReporter() {
        return reporter;
    }

    public String getReporterPhone() {
        return reporterPhone;
    }

    public void setClueAddress(String clueAddress) {
        this.clueAddress = clueAddress;
    }

    public void setClueArea(String clueArea) {
        this.clueArea = clueArea;
    }

    public void setClueArea_dictText(String clueArea_dictText) {
        this.clueArea_dictText = clueArea_dictText;
    }

    public void setClueCategory(String clueCategory) {
        this.clueCategory = clueCategory;
    }

    public void setClueCategory_dictText(String clueCategory_dictText) {
        this.clueCategory_dictText = clueCategory_dictText;
    }

    public void setClueDescription(String clueDescription) {
        this.clueDescription = clueDescription;
    }

    public void setClueNumber(String clueNumber) {
        this.clueNumber = clueNumber;
    }

    public void setClueStatus(String clueStatus) {
        this.clueStatus = clueStatus;
    }

    public void setClueStatus_dictText(String clueStatus_dictText) {
        this.clueStatus_dictText = clueStatus_dictText;
    }

    public void setClueSubCategory(String clueSubCategory) {
        this.clueSubCategory = clueSubCategory;
    }

    public void setClueSubCategory_dictText(String clueSubCategory_dictText) {
        this.clueSubCategory_dictText = clueSubCategory_dictText;
    }

    public void setClueTitle(String clueTitle) {
        this.clueTitle = clueTitle;
    }

    public void setDisposeDescription(String disposeDescription) {
        this.disposeDescription = disposeDescription;
    }

    public void setDisposeTime(String disposeTime) {
        this.disposeTime = disposeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsAdopt(String isAdopt) {
        this.isAdopt = isAdopt;
    }

    public void setIsAdopt_dictText(String isAdopt_dictText) {
        this.isAdopt_dictText = isAdopt_dictText;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setIsAnonymity_dictText(String isAnonymity_dictText) {
        this.isAnonymity_dictText = isAnonymity_dictText;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setProgressInfo(String progressInfo) {
        this.progressInfo = progressInfo;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public void setReporterPhone(String reporterPhone) {
        this.reporterPhone = reporterPhone;
    }

    @Override
    public String toString() {
        // Quotes and concatenates each String field with no escaping, so null prints as "null".
        // The order follows the declarations except for images, which sits between clueAddress and
        // reporter. images is unquoted and uses the list's own toString, so an ArrayList of x.jpg
        // and y.jpg prints "images":[x.jpg, y.jpg], and a null list prints "images":null.
        return "{" +
                "\"reporterPhone\":\"" + reporterPhone + '\"' + "," +
                " \"clueDescription\":\"" + clueDescription + '\"' + "," +
                " \"clueTitle\":\"" + clueTitle + '\"' + "," +
                " \"locationDescription\":\"" + locationDescription + '\"' + "," +
                " \"isAdopt\":\"" + isAdopt + '\"' + "," +
                " \"clueArea_dictText\":\"" + clueArea_dictText + '\"' + "," +
                " \"clueCategory\":\"" + clueCategory + '\"' + "," +
                " \"clueSubCategory\":\"" + clueSubCategory + '\"' + "," +
                " \"isAnonymity_dictText\":\"" + isAnonymity_dictText + '\"' + "," +
                " \"isAnonymity\":\"" + isAnonymity + '\"' + "," +
                " \"id\":\"" + id + '\"' + "," +
                " \"clueStatus_dictText\":\"" + clueStatus_dictText + '\"' + "," +
                " \"clueNumber\":\"" + clueNumber + '\"' + "," +
                " \"clueAddress\":\"" + clueAddress + '\"' + "," +
                " \"images\":" + images +
                ", \"reporter\":\"" + reporter + '\"' + "," +
                " \"clueArea\":\"" + clueArea + '\"' + "," +
                " \"disposeTime\":\"" + disposeTime + '\"' + "," +
                " \"disposeDescription\":\"" + disposeDescription + '\"' + "," +
                " \"clueSubCategory_dictText\":\"" + clueSubCategory_dictText + '\"' + "," +
                " \"progressInfo\":\"" + progressInfo + '\"' + "," +
                " \"clueCategory_dictText\":\"" + clueCategory_dictText + '\"' + "," +
                " \"clueStatus\":\"" + clueStatus + '\"' + "," +
                " \"isAdopt_dictText\":\"" + isAdopt_dictText + '\"' + "," +
                " \"reportTime\":\"" + reportTime + '\"' +
                '}';
    }
}
