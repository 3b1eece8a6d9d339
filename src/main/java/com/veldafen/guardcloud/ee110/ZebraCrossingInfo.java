package com.veldafen.guardcloud.ee110;

/**
 * One zebra crossing of the road-section list (kept as JSON): name, code, position, and whether
 * it is ticked in the list.
 */
public class ZebraCrossingInfo {
    private String name;
    private String code;
    /**
     * Public, and also behind accessors: both reach the same field. They stay 0.0 until set.
     */
    public double latitude;
    public double longitude;
    /**
     * Gson saves this list-tick state in the crossing's JSON along with the rest.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
