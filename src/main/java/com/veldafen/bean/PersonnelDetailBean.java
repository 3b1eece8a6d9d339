package com.veldafen.bean;

public class PersonnelDetailBean {

    public java.lang.String getAddress() { return null; }

    public java.lang.String getCard() { return null; }

    public com.veldafen.bean.RentalFiles getCardPhotoFileModel() { return null; }

    public java.lang.String getCertificateType() { return null; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return null; }

    public java.lang.String getPersonName() { return null; }

    public java.lang.String getResidencet() { return null; }

    public java.lang.String getSex() { return null; }

    public java.lang.String getTelephone() { return null; }
}
