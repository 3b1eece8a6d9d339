/*
 * Collects a card, file id, file path and name through setters; no getters are shown, so nothing
 * in this class reads them back.
 */
package com.veldafen.bean;

public class CheckBackBean {

    private String card;
    private String fileId;
    private String filePath;
    private String name;

    public void setCard(String card) {
        this.card = card;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }
}
