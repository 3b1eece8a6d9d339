/*
 * Record filled through six setters: two ints, affiliation and uavId, plus card, file path, name
 * and telephone Strings. It has no getters, so nothing in this class reads the values back.
 */
package com.veldafen.bean;

public class UAVSellBean {

    private int affiliation;
    private String card;
    private String filePath;
    private String name;
    private String telephone;
    private int uavId;

    public void setAffiliation(int affiliation) {
        this.affiliation = affiliation;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUavId(int uavId) {
        this.uavId = uavId;
    }
}
