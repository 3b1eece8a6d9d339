package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class ModifyRoomJsonEntity extends RequestJsonEntity {
    /**
     * Serialized together with the inherited id, so the body carries both id and num.
     */
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
