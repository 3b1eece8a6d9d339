/*
 * Stand-in for the Bluetooth ID card reader SDK's IDCardInfo (com.reader.sdk, a device SDK no
 * registry serves): one read's result code and the card's serial.
 */
package com.reader.sdk;

public class IDCardInfo {
    /** 1 when a card was read. */
    public int retCode;
    public String dnCode;
    public String name;
    public String id;

    // the card's other fields, which the FPM screens read
    public String sex;
    public String nation;
    public String birthDate;
    public String address;
    public String issuingAuthority;
    public String validStart;
    public String validEnd;
    public android.graphics.Bitmap headPhoto;
}
