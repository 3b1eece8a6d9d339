package com.veldafen.guardcloud.ee110;

/**
 * The road chosen for an illegal-parking report (passed between the report and map screens as
 * JSON): main road, road section and capture time periods.
 */
public class IllegalParkBean {
    /**
     * Gson uses these field names as the JSON keys between screens. Renaming mainLoad, subLoad or
     * timeperiod stops already passed values from being read.
     */
    private String mainLoad;
    private String subLoad;
    private String timeperiod;

    public String getMainLoad() {
        return mainLoad;
    }

    public void setMainLoad(String mainLoad) {
        this.mainLoad = mainLoad;
    }

    public String getSubLoad() {
        return subLoad;
    }

    public void setSubLoad(String subLoad) {
        this.subLoad = subLoad;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }
}
