package com.veldafen.bean;

public class ScoreIntegral {

    public java.lang.String getResidualIntegral() { return null; }

    public java.lang.String getTotalIntegral() { return null; }
}
