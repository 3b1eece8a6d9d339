package com.veldafen.bean;

public class PoliceStation {

    public java.lang.String getAddress() { return null; }

    public double getLat() { return 0; }

    public double getLon() { return 0; }

    public java.lang.String getPolice_station() { return null; }

    public java.lang.String getTelephone() { return null; }
}
