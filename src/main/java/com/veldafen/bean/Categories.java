/*
 * Wraps a list of TaskCategorys behind a single getter; the list is null until set.
 */
package com.veldafen.bean;

public class Categories {

    private java.util.List<com.veldafen.bean.TaskCategorys> categories;

    public java.util.List<com.veldafen.bean.TaskCategorys> getCategories() { return categories; }
}
