/*
 * Models a response made of an int status and a Data block, where Data holds a total count and a
 * list of Rows records. Each Rows has an int id, an int roomcount and a String name, and all its
 * other fields are typed Object, so callers must check and cast those values themselves. Every
 * getter returns the stored reference as is, without copying, and nothing here checks or converts
 * a value on the way in.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

public class SjAlarmHouseEntity {

    /**
     * Stays null until setData is called, so getData().getRows() throws NullPointerException on an
     * instance that was never filled.
     */
    private Data data;
    /**
     * Defaults to 0 when never set, which reads the same as an explicit status of 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * total and rows are kept apart: nothing keeps total equal to rows.size(), so a total of 25
     * can sit beside a list of 10 rows.
     */
    public static class Data {
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the very list held in this Data, so adding to or removing from it changes this
         * object; it is null when never set.
         */
        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        private int total;
        private List<Rows> rows;

        /**
         * One record of the rows list; the int fields default to 0 and the String and Object
         * fields default to null.
         */
        public static class Rows {

            public Object getAddrcode() {
                return addrcode;
            }

            public void setAddrcode(Object addrcode) {
                this.addrcode = addrcode;
            }

            public Object getCameracount() {
                return cameracount;
            }

            public void setCameracount(Object cameracount) {
                this.cameracount = cameracount;
            }

            public Object getCommid() {
                return commid;
            }

            public void setCommid(Object commid) {
                this.commid = commid;
            }

            public Object getCommname() {
                return commname;
            }

            public void setCommname(Object commname) {
                this.commname = commname;
            }

            public Object getCommpath() {
                return commpath;
            }

            public void setCommpath(Object commpath) {
                this.commpath = commpath;
            }

            public Object getEquipcount() {
                return equipcount;
            }

            public void setEquipcount(Object equipcount) {
                this.equipcount = equipcount;
            }

            public Object getHtype() {
                return htype;
            }

            public void setHtype(Object htype) {
                this.htype = htype;
            }

            /**
             * A record whose id was never set reports 0, which can't be told apart from a real id
             * of 0.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getOnucount() {
                return onucount;
            }

            public void setOnucount(Object onucount) {
                this.onucount = onucount;
            }

            public Object getParentId() {
                return parentId;
            }

            public void setParentId(Object parentId) {
                this.parentId = parentId;
            }

            public Object getRentList() {
                return rentList;
            }

            public void setRentList(Object rentList) {
                this.rentList = rentList;
            }

            public int getRoomcount() {
                return roomcount;
            }

            public void setRoomcount(int roomcount) {
                this.roomcount = roomcount;
            }

            public Object getShortname() {
                return shortname;
            }

            public void setShortname(Object shortname) {
                this.shortname = shortname;
            }

            public Object getUserid() {
                return userid;
            }

            public void setUserid(Object userid) {
                this.userid = userid;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getVlanAddr() {
                return vlanAddr;
            }

            public void setVlanAddr(Object vlanAddr) {
                this.vlanAddr = vlanAddr;
            }

            private int id;
            /**
             * The Object fields keep whatever instance was assigned; casting commid to Integer
             * throws ClassCastException if a String or another type was stored.
             */
            private Object commid;
            private Object parentId;
            private Object addrcode;
            private String name;
            private Object shortname;
            private Object commname;
            private Object userid;
            private Object username;
            private Object htype;
            private Object vlanAddr;
            /**
             * Unlike its neighbours this count is a primitive int, so a missing value shows as 0
             * instead of null.
             */
            private int roomcount;
            private Object equipcount;
            private Object cameracount;
            private Object onucount;
            private Object commpath;
            private Object rentList;
        }
    }
}
