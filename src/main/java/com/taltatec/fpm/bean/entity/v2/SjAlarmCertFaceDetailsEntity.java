/*
 * Holds an alarm reply: an int status and a Data block whose total sits beside a list of Rows.
 * Each row names a house and a room, carries an int relaId, and nests a RentUser with two image
 * paths, a name, a parResult string and a phone number. Readers go status, then data, then rows,
 * then rentUser, and each object level stays null unless it was set.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmCertFaceDetailsEntity {
    private Data data;
    /**
     * Primitive, so an unset status reads 0 and cannot be told from an explicit 0.
     */
    private int status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Data {
        /**
         * Not computed from rows; it stays 0 until setTotal runs even when the list holds entries.
         */
        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public static class Rows {
            private String houseName;
            /**
             * The only int key in a row; the house and room appear as names, not ids.
             */
            private int relaId;
            private RentUser rentUser;
            private String roomName;

            public String getHouseName() {
                return houseName;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public int getRelaId() {
                return relaId;
            }

            public void setRelaId(int relaId) {
                this.relaId = relaId;
            }

            public RentUser getRentUser() {
                return rentUser;
            }

            public void setRentUser(RentUser rentUser) {
                this.rentUser = rentUser;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            /**
             * imgpath and simgpath are two separate path strings; the bean does not derive one
             * from the other.
             */
            public static class RentUser {
                private String imgpath;
                private String name;
                /**
                 * Kept as raw text; any comparison or threshold on it is left to the reader.
                 */
                private String parResult;
                private String simgpath;
                private String telPhone;

                public String getImgpath() {
                    return imgpath;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getParResult() {
                    return parResult;
                }

                public void setParResult(String parResult) {
                    this.parResult = parResult;
                }

                public String getSimgpath() {
                    return simgpath;
                }

                public void setSimgpath(String simgpath) {
                    this.simgpath = simgpath;
                }

                public String getTelPhone() {
                    return telPhone;
                }

                public void setTelPhone(String telPhone) {
                    this.telPhone = telPhone;
                }

            }

        }

    }

}
