/*
 * Wraps a list of BlackListModel rows as the data of a JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

public class BlackListJsonEntity extends JsonEntity {
    /**
     * Stays null until it is set; the list itself is handed out rather than copied.
     */
    private List<BlackListModel> data;

    public List<BlackListModel> getData() {
        return data;
    }

    public void setData(List<BlackListModel> data) {
        this.data = data;
    }
}
