/*
 * Holds the string filters of a rent count query: address, a fromAge/toAge range, isOwner, nation
 * and sex. Unlike GuestCountRequestEntity, isOwner starts with a value instead of null, so a
 * request built without touching it still carries that filter.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class RentCountRequestEntity {
    private String address;
    private String fromAge;
    /**
     * The initializer runs on construction, so this value stays until setIsOwner replaces it, even
     * with null.
     */
    private String isOwner = "-1";    // all: owners and guests
    private String nation;
    private String sex;
    private String toAge;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromAge() {
        return fromAge;
    }

    public void setFromAge(String fromAge) {
        this.fromAge = fromAge;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToAge() {
        return toAge;
    }

    public void setToAge(String toAge) {
        this.toAge = toAge;
    }

}
