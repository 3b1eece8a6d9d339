/*
 * One ranking row: an int order_num with real name, telephone and total_integral as Strings. The
 * getter names follow the snake_case field names exactly.
 */
package com.veldafen.bean;

public class ScoreRankBean {

    private int order_num;
    private java.lang.String real_name;
    private java.lang.String telephone;
    private java.lang.String total_integral;

    public int getOrder_num() { return order_num; }

    public java.lang.String getReal_name() { return real_name; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getTotal_integral() { return total_integral; }
}
