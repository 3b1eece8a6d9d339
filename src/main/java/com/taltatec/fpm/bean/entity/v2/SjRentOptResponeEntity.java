package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRentOptResponeEntity {
    /**
     * Absent keys read as 0 and false. SjRentUpdateResponeEntity has the same fields as a separate
     * type, so a change here does not carry over.
     */
    private int status;
    private boolean rel;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

}
