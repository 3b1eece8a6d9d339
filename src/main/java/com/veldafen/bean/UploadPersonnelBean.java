/*
 * Plain data holder for one collected person record, set field by field and read back through
 * getters or as one line from toString. As in the other upload beans, the fields have package
 * access, so code in com.veldafen.bean can reach them without the accessors.
 */
package com.veldafen.bean;

public class UploadPersonnelBean {
    /**
     * Identity fields, sex included, are all strings, so no format or allowed value is checked
     * here.
     */
    String card;
    String personName;
    String sex;
    String residencet;
    String telephone;
    String address;
    String gps;
    /**
     * A long whose unit is set by whoever fills the bean; 0 until set.
     */
    long collTime;
    String contents;
    /**
     * source and subTaskId are ints that default to 0, so an unset value reads the same as an
     * explicit 0.
     */
    int source;
    /**
     * All attachment paths share this one string; splitting several paths apart is up to the code
     * that reads it.
     */
    String filePaths;
    String certificateType;
    /**
     * cardPhoto sits beside two separate path fields, facePhotoPath and cardPhotoPath; each is
     * stored independently, and none is derived from another.
     */
    String cardPhoto;
    String facePhotoPath;
    String cardPhotoPath;
    int subTaskId;
    int collWays;   //采集方式

    public int getCollWays() {
        return collWays;
    }

    public void setCollWays(int collWays) {
        this.collWays = collWays;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getResidencet() {
        return residencet;
    }

    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public long getCollTime() {
        return collTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public String getFacePhotoPath() {
        return facePhotoPath;
    }

    public void setFacePhotoPath(String facePhotoPath) {
        this.facePhotoPath = facePhotoPath;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getCardPhotoPath() {
        return cardPhotoPath;
    }

    public void setCardPhotoPath(String cardPhotoPath) {
        this.cardPhotoPath = cardPhotoPath;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, so a null string
        // prints as 'null' while an unset number prints as 0.
        return "UploadPersonnelBean{" +
                "card='" + card + '\'' +
                ", personName='" + personName + '\'' +
                ", sex='" + sex + '\'' +
                ", residencet='" + residencet + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", gps='" + gps + '\'' +
                ", collTime=" + collTime +
                ", contents='" + contents + '\'' +
                ", source=" + source +
                ", filePaths='" + filePaths + '\'' +
                ", certificateType='" + certificateType + '\'' +
                ", cardPhoto='" + cardPhoto + '\'' +
                ", facePhotoPath='" + facePhotoPath + '\'' +
                ", cardPhotoPath='" + cardPhotoPath + '\'' +
                ", subTaskId=" + subTaskId +
                '}';
    }
}
