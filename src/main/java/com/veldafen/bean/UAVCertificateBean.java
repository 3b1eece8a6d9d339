/*
 * Plain data holder for one certificate entry, with getters and setters that store and return
 * values unchanged.
 */
package com.veldafen.bean;

public class UAVCertificateBean {
    private int type;

    /**
     * The issuing organisation is an int, unlike the string number and level fields, so it reads 0
     * when not set.
     */
    private int credentialOrg;
    private String credentialNum;
    /**
     * Both dates are longs whose unit is set by whoever fills the bean; an unset one reads 0.
     */
    private long credentialDate;
    private long credentialDateValid;
    private String credentialLevel;

    /**
     * Attachments appear only as two flat strings, ids and path, with no list form here; nothing
     * links their contents.
     */
    private String fileIds;
    private String filePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCredentialOrg() {
        return credentialOrg;
    }

    public void setCredentialOrg(int credentialOrg) {
        this.credentialOrg = credentialOrg;
    }

    public String getCredentialNum() {
        return credentialNum;
    }

    public void setCredentialNum(String credentialNum) {
        this.credentialNum = credentialNum;
    }

    public long getCredentialDate() {
        return credentialDate;
    }

    public void setCredentialDate(long credentialDate) {
        this.credentialDate = credentialDate;
    }

    public long getCredentialDateValid() {
        return credentialDateValid;
    }

    public void setCredentialDateValid(long credentialDateValid) {
        this.credentialDateValid = credentialDateValid;
    }

    public String getCredentialLevel() {
        return credentialLevel;
    }

    public void setCredentialLevel(String credentialLevel) {
        this.credentialLevel = credentialLevel;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
