/*
 * Holds a single int count in data alongside an int status, a boolean rel and a message string;
 * the count is primitive, so a reply without it reads 0 rather than null, and rel reads false when
 * unset.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmCountEntity {
    private int data;
    private int status;
    private boolean rel;
    private String message;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
