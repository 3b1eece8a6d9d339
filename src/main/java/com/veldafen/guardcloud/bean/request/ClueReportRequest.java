/*
 * Collects a clue report: title, description, category and subcategory, area, address, a free-text
 * location description, an anonymity flag held as a string, a list of image strings and a
 * coordinate pair. Values are stored and returned as given, and setImages keeps the caller's list
 * by reference. toString renders everything as JSON-style text, with strings quoted and the list
 * and coordinates left bare.
 */
package com.veldafen.guardcloud.bean.request;

import java.util.List;

import base.BaseDto;

public class ClueReportRequest extends BaseDto {
    private String clueAddress;
    private String clueArea;
    private String clueCategory;
    private String clueDescription;
    private String clueSubCategory;
    private String clueTitle;
    /**
     * May be null, which toString prints as a bare null. An empty list prints as [].
     */
    private List<String> images;
    /**
     * This is a string rather than a boolean, and nothing here limits which values it takes.
     */
    private String isAnonymity;
    /**
     * Primitive doubles start at 0.0, so an unset coordinate cannot be told apart from a real 0.0
     * latitude or longitude.
     */
    private double latitude;
    private String locationDescription;
    private double longitude;

    public String getClueAddress() {
        return this.clueAddress;
    }

    public String getClueArea() {
        return this.clueArea;
    }

    public String getClueCategory() {
        return this.clueCategory;
    }

    public String getClueDescription() {
        return this.clueDescription;
    }

    public String getClueSubCategory() {
        return this.clueSubCategory;
    }

    public String getClueTitle() {
        return this.clueTitle;
    }

    public List<String> getImages() {
        return this.images;
    }

    public String getIsAnonymity() {
        return this.isAnonymity;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getLocationDescription() {
        return this.locationDescription;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setClueAddress(String clueAddress) {
        this.clueAddress = clueAddress;
    }

    public void setClueArea(String clueArea) {
        this.clueArea = clueArea;
    }

    public void setClueCategory(String clueCategory) {
        this.clueCategory = clueCategory;
    }

    public void setClueDescription(String clueDescription) {
        this.clueDescription = clueDescription;
    }

    public void setClueSubCategory(String clueSubCategory) {
        this.clueSubCategory = clueSubCategory;
    }

    public void setClueTitle(String clueTitle) {
        this.clueTitle = clueTitle;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The coordinates print through Double.toString. A value like 30.5 stays 30.5, but a value
     * below 0.001, such as 0.0001, switches to exponent form, 1.0E-4.
     */
    public String toString() {
        return "{\"clueTitle\":\"" + this.clueTitle + '\"' + ", \"clueDescription\":\"" + this.clueDescription + '\"' + ", \"clueCategory\":\"" + this.clueCategory + '\"' + ", \"clueSubCategory\":\"" + this.clueSubCategory + '\"' + ", \"clueArea\":\"" + this.clueArea + '\"' + ", \"clueAddress\":\"" + this.clueAddress + '\"' + ", \"locationDescription\":\"" + this.locationDescription + '\"' + ", \"isAnonymity\":\"" + this.isAnonymity + '\"' + ", \"images\":" + this.images + ", \"latitude\":" + this.latitude + ", \"longitude\":" + this.longitude + '}';
    }
}
