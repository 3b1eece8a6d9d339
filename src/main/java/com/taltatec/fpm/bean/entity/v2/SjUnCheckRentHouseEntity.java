/*
 * Models a response made of an int status and a Data block holding a total count and a list of
 * Rows records. Each Rows types its ids, statuses and sort number as int, its address code, name,
 * short name and VLAN address as String, and the rest as Object, so those Object values need
 * instanceof checks before casting. Getters hand back the stored references as is, and no method
 * checks or converts what is set.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

public class SjUnCheckRentHouseEntity {

    /**
     * Defaults to 0 when never set, so an unset status reads the same as an explicit 0.
     */
    private int status;
    /**
     * Null until setData is called; getData().getRows() on an unfilled instance throws
     * NullPointerException.
     */
    private Data data;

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
     * total is stored apart from rows and is never compared with rows.size(), so the two can
     * disagree, for example a total of 40 with a list of 20 rows.
     */
    public static class Data {

        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so changes made through it change this Data; it is null
         * when never set.
         */
        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        /**
         * One record of the rows list; int fields default to 0 and String and Object fields
         * default to null until their setters are called.
         */
        public static class Rows {
            /**
             * id, commid, parentId and userid are primitive ints, so an unset value reads as 0 and
             * can't be told apart from a real 0.
             */
            private int id;
            private int commid;
            private int parentId;
            private String addrcode;
            private String name;
            private String shortname;
            /**
             * Object fields keep whatever instance is assigned; casting commname to String throws
             * ClassCastException if another type was stored.
             */
            private Object commname;
            private int userid;
            private Object telPhone;
            private Object certNo;
            private Object username;
            private Object htype;
            private String vlanAddr;
            /**
             * roomcount is an Object here but an int in SjAlarmHouseEntity's Rows, so copying it
             * from this record into that one needs a check and a conversion.
             */
            private Object roomcount;
            private Object equipcount;
            private Object cameracount;
            /**
             * optStatus and checkStatus are separate ints with no link between them; setting one
             * leaves the other unchanged.
             */
            private int optStatus;
            private int checkStatus;
            private Object onucount;
            private Object apcount;
            private Object commpath;
            private Object rentList;
            /**
             * sortnum is a primitive int, so a record whose sortnum was never set reads as 0.
             */
            private int sortnum;
            private Object effAccountCountOfRoom;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCommid() {
                return commid;
            }

            public void setCommid(int commid) {
                this.commid = commid;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getAddrcode() {
                return addrcode;
            }

            public void setAddrcode(String addrcode) {
                this.addrcode = addrcode;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public Object getCommname() {
                return commname;
            }

            public void setCommname(Object commname) {
                this.commname = commname;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public Object getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(Object telPhone) {
                this.telPhone = telPhone;
            }

            public Object getCertNo() {
                return certNo;
            }

            public void setCertNo(Object certNo) {
                this.certNo = certNo;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getHtype() {
                return htype;
            }

            public void setHtype(Object htype) {
                this.htype = htype;
            }

            public String getVlanAddr() {
                return vlanAddr;
            }

            public void setVlanAddr(String vlanAddr) {
                this.vlanAddr = vlanAddr;
            }

            /**
             * Returns roomcount as an Object; a caller that needs a number must check its type
             * first, because a value that is not an Integer fails an Integer cast.
             */
            public Object getRoomcount() {
                return roomcount;
            }

            public void setRoomcount(Object roomcount) {
                this.roomcount = roomcount;
            }

            public Object getEquipcount() {
                return equipcount;
            }

            public void setEquipcount(Object equipcount) {
                this.equipcount = equipcount;
            }

            public Object getCameracount() {
                return cameracount;
            }

            public void setCameracount(Object cameracount) {
                this.cameracount = cameracount;
            }

            public int getOptStatus() {
                return optStatus;
            }

            public void setOptStatus(int optStatus) {
                this.optStatus = optStatus;
            }

            public int getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(int checkStatus) {
                this.checkStatus = checkStatus;
            }

            public Object getOnucount() {
                return onucount;
            }

            public void setOnucount(Object onucount) {
                this.onucount = onucount;
            }

            public Object getApcount() {
                return apcount;
            }

            public void setApcount(Object apcount) {
                this.apcount = apcount;
            }

            public Object getCommpath() {
                return commpath;
            }

            public void setCommpath(Object commpath) {
                this.commpath = commpath;
            }

            public Object getRentList() {
                return rentList;
            }

            public void setRentList(Object rentList) {
                this.rentList = rentList;
            }

            public int getSortnum() {
                return sortnum;
            }

            public void setSortnum(int sortnum) {
                this.sortnum = sortnum;
            }

            /**
             * Returns the Object stored by setEffAccountCountOfRoom, or null if it was never set.
             */
            public Object getEffAccountCountOfRoom() {
                return effAccountCountOfRoom;
            }

            public void setEffAccountCountOfRoom(Object effAccountCountOfRoom) {
                this.effAccountCountOfRoom = effAccountCountOfRoom;
            }
        }
    }
}
