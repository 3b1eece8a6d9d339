/*
 * Holds one check record: two int ids, a long time value and three strings, each with a getter and
 * setter, plus a toString for logging. Fields start at 0 or null, and the setters store values as
 * given.
 */
package com.veldafen.bean;

/**
 * 特行业联系人类
 */

public class SpecialIndustryContractBean {


    /**
     * id
     * collection_house_unit_id
     * 公章单位名称 unitName
     * "checkerTime": 检查时间
     * "checker": 检查人
     * "policeStation": 警务站
     */

    private int id;
    /**
     * The underscore name carries into the accessors, getCollection_house_unit_id and
     * setCollection_house_unit_id, so renaming the field means renaming both accessors and every
     * caller.
     */
    private int collection_house_unit_id;
    private String unitName;
    private long checkerTime;
    private String checker;
    private String policeStation;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCollection_house_unit_id() {
        return collection_house_unit_id;
    }

    public void setCollection_house_unit_id(int collection_house_unit_id) {
        this.collection_house_unit_id = collection_house_unit_id;
    }

    public long getCheckerTime() {
        return checkerTime;
    }

    public void setCheckerTime(long checkerTime) {
        this.checkerTime = checkerTime;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        // checkerTime is a long but is printed in quotes like the strings, so a value of 42 shows
        // as checkerTime='42'. A null string field prints as 'null' inside quotes.
        return "SpecialIndustryContractBean{" +
                "id=" + id +
                ", collection_house_unit_id=" + collection_house_unit_id +
                ", unitName='" + unitName + '\'' +
                ", checkerTime='" + checkerTime + '\'' +
                ", checker='" + checker + '\'' +
                ", policeStation='" + policeStation + '\'' +
                '}';
    }
}
