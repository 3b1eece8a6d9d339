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

        private java.lang.String cityValue;
        private java.lang.String countryValue;
        private java.lang.String districtValue;
        private java.lang.String provinceValue;
        private java.lang.String streetValue;
        private java.lang.String streetnumberValue;

        public com.baidu.location.Address build() {
            com.baidu.location.Address built = new com.baidu.location.Address();
            built.city = cityValue;
            built.country = countryValue;
            built.district = districtValue;
            built.province = provinceValue;
            built.street = streetValue;
            built.streetNumber = streetnumberValue;
            return built;
        }

        public com.baidu.location.Address.Builder city(java.lang.String a0) {
            this.cityValue = a0;
            return this;
        }

        public com.baidu.location.Address.Builder country(java.lang.String a0) {
            this.countryValue = a0;
            return this;
        }

        public com.baidu.location.Address.Builder district(java.lang.String a0) {
            this.districtValue = a0;
            return this;
        }

        public com.baidu.location.Address.Builder province(java.lang.String a0) {
            this.provinceValue = a0;
            return this;
        }

        public com.baidu.location.Address.Builder street(java.lang.String a0) {
            this.streetValue = a0;
            return this;
        }

        public com.baidu.location.Address.Builder streetNumber(java.lang.String a0) {
            this.streetnumberValue = a0;
            return this;
        }
    }
}
