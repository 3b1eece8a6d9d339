/*
 * Holds a single shop name text, readable only through its getter.
 */
package com.veldafen.bean;

public class AgencyName {

    private java.lang.String shopName;

    public java.lang.String getShopName() { return shopName; }
}
