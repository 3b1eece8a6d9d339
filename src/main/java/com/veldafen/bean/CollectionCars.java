/*
 * Read-only record of a collected vehicle: address, free-text contents, attached RentalFiles,
 * plate colour and plate number. Plate colour and number are separate strings, and the file list
 * is null, not empty, until set.
 */
package com.veldafen.bean;

public class CollectionCars {

    private java.lang.String address;
    private java.lang.String contents;
    private java.util.List<com.veldafen.bean.RentalFiles> fileModels;
    private java.lang.String plateColor;
    private java.lang.String plateNumber;

    public java.lang.String getAddress() { return address; }

    public java.lang.String getContents() { return contents; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return fileModels; }

    public java.lang.String getPlateColor() { return plateColor; }

    public java.lang.String getPlateNumber() { return plateNumber; }
}
