/*
 * Holds a list of alarm records: an int status and a DataBean with a total and rows, where each
 * row gives a creation time, an int id and a room name, and nests a RentUserBean with an image
 * path, name and phone. Unlike SjAlarmDetailsAccountEntity, the renter sits directly on the row
 * rather than inside a house-and-room object, and no house name is carried.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmDetailsNotUsedEntity {
    private DataBean data;
    /**
     * Primitive, so it reads 0 both when unset and when set to 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Set separately from rows; nothing keeps it equal to rows.size().
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            /**
             * Creation time as a string with no parsing.
             */
            private String crtTime;
            private int id;
            /**
             * Null when not set; guard it before reading name or telPhone.
             */
            private RentUserBean rentUser;
            private String roomName;

            public String getCrtTime() {
                return crtTime;
            }

            public void setCrtTime(String crtTime) {
                this.crtTime = crtTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public RentUserBean getRentUser() {
                return rentUser;
            }

            public void setRentUser(RentUserBean rentUser) {
                this.rentUser = rentUser;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            /**
             * Same three fields as the RentUser in SjAlarmDetailsAccountEntity but a separate
             * class, so objects of one cannot be passed where the other is expected.
             */
            public static class RentUserBean {
                private String imgpath;
                private String name;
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
