/*
 * Adds a count, a total and a list of GuestModel to a JsonEntity. Read-only here.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.GuestModel;

import java.util.List;

/**
 * 租客总数和登录统计
 */
public class GuestCountDetailJsonEntity extends JsonEntity {
    /**
     * Both are long and default to 0. Since no setters exist, they are only filled reflectively.
     */
    private long count;
    private long total;
    private List<GuestModel> data;

    public long getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }

    public List<GuestModel> getData() {
        return data;
    }
}
