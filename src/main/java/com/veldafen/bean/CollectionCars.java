package com.veldafen.bean;

public class CollectionCars {

    public java.lang.String getAddress() { return null; }

    public java.util.List<java.lang.Object> getContents() { return null; }

    public java.util.List<com.veldafen.bean.RentalFiles> getFileModels() { return null; }

    public java.lang.String getPlateColor() { return null; }

    public java.lang.String getPlateNumber() { return null; }
}
