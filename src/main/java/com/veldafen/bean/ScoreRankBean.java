package com.veldafen.bean;

public class ScoreRankBean {

    public java.lang.String getOrder_num() { return null; }

    public java.lang.String getReal_name() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getTotal_integral() { return null; }
}
