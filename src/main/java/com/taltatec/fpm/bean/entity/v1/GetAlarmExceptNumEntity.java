package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetAlarmExceptNumEntity extends JsonEntity {
    /**
     * The whole payload is one number, and a missing or null value reads as 0.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

}
