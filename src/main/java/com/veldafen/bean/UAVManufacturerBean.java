/*
 * Pairs one manufacturer name with a list of model Strings, returned as stored and possibly null.
 */
package com.veldafen.bean;

public class UAVManufacturerBean {

    private java.lang.String manufacturer;
    private java.util.List<java.lang.String> model;

    public java.lang.String getManufacturer() { return manufacturer; }

    public java.util.List<java.lang.String> getModel() { return model; }
}
