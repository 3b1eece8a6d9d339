/*
 * Carries one finance collection to upload: company name, contents, file paths, address, GPS, a
 * type code with its display text, and the collection time as a long. The time can arrive as a
 * number or as its decimal text, and both setCollTime overloads write the same field.
 */
package com.veldafen.bean;

public class UploadFinanceCollectBean {

    private String address;
    private long collTime;
    private String companyName;
    private String contents;
    private String filePaths;
    private String gps;
    private String type;
    private String typeText;

    public String getAddress() {
        return address;
    }

    public long getCollTime() {
        return collTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContents() {
        return contents;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public String getGps() {
        return gps;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCollTime(String collTime) {
        // Long.parseLong turns "1500" into 1500; null or non-numeric text throws
        // NumberFormatException and leaves collTime as it was.
        this.collTime = Long.parseLong(collTime);
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }
}
