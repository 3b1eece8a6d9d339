package com.veldafen.bean;

public class TeamMateResult {

    public java.lang.String getAddress() { return null; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public java.lang.String getUserRealName() { return null; }

    public java.lang.String getUserTelephone() { return null; }
}
