/*
 * Holds relaId and verfiyFlag as strings, set by the constructor and changeable later through the
 * setters.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjRentVerfiyEntity {

    /**
     * Takes relaId as a String, while SjRentPhotoUpdateEntity stores relaId as an int.
     */
    public SjRentVerfiyEntity(String relaId, String verfiyFlag) {
        this.relaId = relaId;
        this.verfiyFlag = verfiyFlag;
    }

    private String relaId;
    private String verfiyFlag;

    public String getRelaId() {
        return relaId;
    }

    public void setRelaId(String relaId) {
        this.relaId = relaId;
    }

    public String getVerfiyFlag() {
        return verfiyFlag;
    }

    public void setVerfiyFlag(String verfiyFlag) {
        this.verfiyFlag = verfiyFlag;
    }
}
