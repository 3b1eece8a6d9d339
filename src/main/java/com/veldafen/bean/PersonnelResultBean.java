/*
 * Wraps one PersonnelDetailBean in collectionPersons, which getCollectionCars and
 * setCollectionCars read and write.
 */
package com.veldafen.bean;

/**
 * 获取人员列表数据类
 */
public class PersonnelResultBean {

    /**
     * Null until the setter is called.
     */
    PersonnelDetailBean collectionPersons;

    public PersonnelDetailBean getCollectionCars() {
        return collectionPersons;
    }

    public void setCollectionCars(PersonnelDetailBean collectionCars) {
        this.collectionPersons = collectionCars;
    }

    @Override
    public String toString() {
        return "PersonnelResultBean [collectionPersons=" + collectionPersons + "]";
    }

}
