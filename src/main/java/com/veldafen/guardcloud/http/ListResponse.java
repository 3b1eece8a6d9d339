/*
 * Carries one page of a paged list: the page's records with the total record count, page size,
 * current page number and page count, exposed only through getters.
 */
package com.veldafen.guardcloud.http;

import java.util.List;

import base.BaseDto;

/**
 * 分页列表数据
 */
public class ListResponse<T> extends BaseDto {
    private List<T> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
