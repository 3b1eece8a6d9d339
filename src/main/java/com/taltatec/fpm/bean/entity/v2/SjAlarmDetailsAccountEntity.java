/*
 * Holds a list of alarm records: an int status and a Data block with a total and Rows. Each row
 * carries an account string, an int alarmType, a creation time string and an int id, and nests an
 * SjRentRelaVo that names the house and room and holds a RentUser with image path, name and phone.
 * Reading goes status, data, rows, sjRentRelaVo, rentUser, and every nested object stays null
 * until set.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmDetailsAccountEntity {
    private Data data;
    /**
     * An int that reads 0 when not set.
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
         * Independent of rows.size(); a list of 20 rows may report any total, and this bean never
         * reconciles the two.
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
            private String account;
            /**
             * An int code; no meanings for its values are defined in this bean, so callers need
             * their own table.
             */
            private int alarmType;
            /**
             * Creation time as text; sorting rows by it needs parsing, since string order matches
             * time order only for fixed-width formats.
             */
            private String crtTime;
            private int id;
            /**
             * The only link from a row to its house, room and renter; null when absent, so guard
             * before chaining getRentUser.
             */
            private SjRentRelaVo sjRentRelaVo;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public int getAlarmType() {
                return alarmType;
            }

            public void setAlarmType(int alarmType) {
                this.alarmType = alarmType;
            }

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

            public SjRentRelaVo getSjRentRelaVo() {
                return sjRentRelaVo;
            }

            public void setSjRentRelaVo(SjRentRelaVo sjRentRelaVo) {
                this.sjRentRelaVo = sjRentRelaVo;
            }

            public static class SjRentRelaVo {
                private RentUser rentUser;
                /**
                 * housename and roomname are lower-case here, while the other alarm beans use
                 * houseName and roomName, so the getters differ between beans that look alike.
                 */
                private String housename;
                private String roomname;

                public RentUser getRentUser() {
                    return rentUser;
                }

                public void setRentUser(RentUser rentUser) {
                    this.rentUser = rentUser;
                }

                public String getHousename() {
                    return housename;
                }

                public void setHousename(String housename) {
                    this.housename = housename;
                }

                public String getRoomname() {
                    return roomname;
                }

                public void setRoomname(String roomname) {
                    this.roomname = roomname;
                }

                public static class RentUser {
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

}
