// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class Address {

    public java.lang.String city;
    public java.lang.String country;
    public java.lang.String district;
    public java.lang.String province;
    public java.lang.String street;
    public java.lang.String streetNumber;

    public static class Builder {

        public com.baidu.location.Address build() { return null; }

        public com.baidu.location.Address.Builder city(java.lang.String a0) { return null; }

        public com.baidu.location.Address.Builder country(java.lang.String a0) { return null; }

        public com.baidu.location.Address.Builder district(java.lang.String a0) { return null; }

        public com.baidu.location.Address.Builder province(java.lang.String a0) { return null; }

        public com.baidu.location.Address.Builder street(java.lang.String a0) { return null; }

        public com.baidu.location.Address.Builder streetNumber(java.lang.String a0) { return null; }
    }
}
