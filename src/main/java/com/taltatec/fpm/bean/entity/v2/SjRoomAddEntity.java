/*
 * Carries the fields for adding a room: an address code, a name, a parent id and a commid. Each is
 * set on its own, with no validation.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRoomAddEntity {
    private String addrcode;
    private String name;
    /**
     * parentId and commid are ints and hold 0 until set. A request built without setParentId or
     * setCommid therefore carries 0 rather than an empty value.
     */
    private int parentId;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getCommid() {
        return commid;
    }

    public void setCommid(int commid) {
        this.commid = commid;
    }

}
