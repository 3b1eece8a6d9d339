/*
 * Plain holder of a name and an address; the fields are public and can change after construction.
 */
package com.brivono.idlibcore.sdk.device;

/**
 * A card reader found by a scan.
 */
public class TDRDevice {
    public String name;
    public String address;

    public TDRDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // For name "R1" and address "A1" this gives "R1(A1)"; a null part prints as "null".
        return name + "(" + address + ")";
    }
}
