/*
 * Carries the fields of a house to add: an addrcode and a name as text, and two ids, userid and
 * commid, as ints that read 0 when never set. No setter validates its input, so an empty name or a
 * zero id passes through unchanged.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjHouseAddEntity {
    private String addrcode;
    private String name;
    private int userid;
    private int commid;

    public String getAddrcode() {
        return addrcode;
    }

    public void setAddrcode(String addrcode) {
        this.addrcode = addrcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getCommid() {
        return commid;
    }

    public void setCommid(int commid) {
        this.commid = commid;
    }

}
