/*
 * Holds all locations in one String, which is not parsed or split here.
 */
package com.veldafen.bean;

public class PatrolDB {

    private java.lang.String locations;

    public java.lang.String getLocations() { return locations; }
}
