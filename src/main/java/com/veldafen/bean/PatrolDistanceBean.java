/*
 * Read-only entry with a creation time string, subcategory name, subject and mileage as a float;
 * mileage is 0 until set and no unit is fixed here.
 */
package com.veldafen.bean;

public class PatrolDistanceBean {

    private java.lang.String create_time;
    private float mileage;
    private java.lang.String sub_category_name;
    private java.lang.String subject;

    public java.lang.String getCreate_time() { return create_time; }

    public float getMileage() { return mileage; }

    public java.lang.String getSub_category_name() { return sub_category_name; }

    public java.lang.String getSubject() { return subject; }
}
