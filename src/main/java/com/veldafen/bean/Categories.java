package com.veldafen.bean;

public class Categories {

    private java.util.List<java.lang.Object> categories;

    public java.util.List<java.lang.Object> getCategories() { return categories; }
}
