package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjServerTimeMillsEntity {
    /**
     * Kept as a String. A caller parsing it needs Long.parseLong for values above 2147483647,
     * where Integer.parseInt throws.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
