/*
 * Read-only detail of one person: name, sex as an int, card number and certificate type,
 * telephone, address, a residencet string, a single card photo as RentalFiles and a list of
 * further RentalFiles.
 */
package com.veldafen.bean;

public class PersonnelDetailBean {

    private java.lang.String address;
    private java.lang.String card;
    private com.veldafen.bean.RentalFiles cardPhotoFileModel;
    private java.lang.String certificateType;
    /**
     * Held apart from cardPhotoFileModel; nothing here adds the card photo to this list, and
     * either can be null.
     */
    private java.util.List<com.veldafen.bean.RentalFiles> fileModels;
    private java.lang.String personName;
    private java.lang.String residencet;
    private int sex;
    private java.lang.String telephone;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getCard() { return card; }

    public com.veldafen.bean.RentalFiles getCardPhotoFileModel() { return cardPhotoFileModel; }

    public java.lang.String getCertificateType() { return certificateType; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return fileModels; }

    public java.lang.String getPersonName() { return personName; }

    public java.lang.String getResidencet() { return residencet; }

    public int getSex() { return sex; }

    public java.lang.String getTelephone() { return telephone; }
}
