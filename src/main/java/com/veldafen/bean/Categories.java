package com.veldafen.bean;

public class Categories {

    public java.util.List<java.lang.Object> getCategories() { return null; }
}
