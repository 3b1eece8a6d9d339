// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/** A position as the SDK reports it, made from an Android location. */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;
    private Address address;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public boolean hasRadius() {
        return location.hasAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public boolean hasSpeed() {
        return location.hasSpeed();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public int getLocType() {
        // Only two codes come out here: 61 for the GPS provider and 161 for any other, while the
        // SDK also reports other codes, such as those for failed fixes.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public void setAddr(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        if (address == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address.province, address.city, address.district, address.street, address.streetNumber}) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
