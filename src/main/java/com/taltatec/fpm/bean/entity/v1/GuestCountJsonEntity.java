/*
 * Adds a count and a total, as longs, to a JsonEntity. There are no setters.
 */
package com.taltatec.fpm.bean.entity.v1;

public class GuestCountJsonEntity extends JsonEntity {
    private long count;
    private long total;
    public long getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }
}
