/*
 * Carries a case entry: creation time, title, description, file paths, attached file models,
 * organisation text and the creating user's code, name and telephone. Only description, file paths
 * and title have setters, so those three are the only fields the shown methods let a caller
 * change; the rest keep their defaults (null, or 0 for id) unless set by other means.
 */
package com.veldafen.bean;

import java.util.List;

public class CaseInputBean {

    private String createdTime;
    private String description;
    private String filePaths;
    /**
     * Kept apart from filePaths: filePaths is one String of paths and this is a list of
     * RentalFiles, and nothing here keeps the two in step.
     */
    private List<RentalFiles> file_model_list;
    private int id;
    private String orgText;
    private String title;
    private String userPoliceCode;
    private String userRealName;
    private String userTelephone;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public List<RentalFiles> getFile_model_list() {
        return file_model_list;
    }

    public int getId() {
        return id;
    }

    public String getOrgText() {
        return orgText;
    }

    public String getTitle() {
        return title;
    }

    public String getUserPoliceCode() {
        return userPoliceCode;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
