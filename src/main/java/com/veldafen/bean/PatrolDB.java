package com.veldafen.bean;

public class PatrolDB {

    public java.lang.String getLocations() { return null; }
}
