/*
 * Holds one record of seven values, an int id and six strings, with a plain setter and getter for
 * each and no other logic. No constructor is declared, so the implicit no-argument one leaves id
 * at 0 and every string null until a setter runs. The setters store any value as given, including
 * null or empty strings, without checks.
 */
package com.veldafen.bean;

public class SpecialIndustryBean {
    private int id;
    private String orgName;
    private String manage;
    private String businessAddress;
    /**
     * standardAddress here is kept as plain text, not as a StandardAddressBean object.
     */
    private String standardAddress;
    private String leader;
    private String leaderTelephone;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public void setStandardAddress(String standardAddress) {
        this.standardAddress = standardAddress;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setLeaderTelephone(String leaderTelephone) {
        this.leaderTelephone = leaderTelephone;
    }

    public int getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getManage() {
        return manage;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getStandardAddress() {
        return standardAddress;
    }

    public String getLeader() {
        return leader;
    }

    public String getLeaderTelephone() {
        return leaderTelephone;
    }
}
