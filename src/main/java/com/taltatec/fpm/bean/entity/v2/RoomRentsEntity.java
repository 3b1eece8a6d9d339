/*
 * Holds a list reply: data carries a total and rows, and each row ties rentid, rentname and
 * rentphone to a houseid and an int roomid, with two time strings, two flags, a nested rentUser
 * with certificate details and a list of card entries that each hold an end date. This bean has no
 * status field. Reading goes data, then rows, then each row's rentUser and cardList, and every
 * object level stays null until set.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class RoomRentsEntity {
    /**
     * Null until set; getData returns the stored object itself, so edits through it change this
     * bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A separate int, not derived from rows, so a list of 10 rows can sit beside a total of
         * 35.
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
             * Null if never set; an empty list means a row with no card entries.
             */
            private List<CardListBean> cardList;
            /**
             * crttime and updTime are strings, so ordering rows by time needs parsing first; the
             * bean keeps their text as given.
             */
            private String crttime;
            private String houseid;
            /**
             * id and roomid are ints while houseid and rentid are strings, so matching a row
             * against a string id needs a conversion.
             */
            private int id;
            /**
             * Nested renter details; null when not set, so check it before reading.
             */
            private RentUserBean rentUser;
            private String rentid;
            private String rentname;
            private String rentphone;
            private int roomid;
            private String updTime;
            /**
             * Both flags are primitive booleans, so an unset flag reads false and cannot be told
             * apart from an explicit false.
             */
            private boolean netWorkUser;
            private boolean testSign;

            public List<CardListBean> getCardList() {
                return cardList;
            }

            public void setCardList(List<CardListBean> cardList) {
                this.cardList = cardList;
            }

            public String getCrttime() {
                return crttime;
            }

            public void setCrttime(String crttime) {
                this.crttime = crttime;
            }

            public String getHouseid() {
                return houseid;
            }

            public void setHouseid(String houseid) {
                this.houseid = houseid;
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

            public String getRentid() {
                return rentid;
            }

            public void setRentid(String rentid) {
                this.rentid = rentid;
            }

            public String getRentname() {
                return rentname;
            }

            public void setRentname(String rentname) {
                this.rentname = rentname;
            }

            public String getRentphone() {
                return rentphone;
            }

            public void setRentphone(String rentphone) {
                this.rentphone = rentphone;
            }

            public int getRoomid() {
                return roomid;
            }

            public void setRoomid(int roomid) {
                this.roomid = roomid;
            }

            public String getUpdTime() {
                return updTime;
            }

            public void setUpdTime(String updTime) {
                this.updTime = updTime;
            }

            public boolean isNetWorkUser() {
                return netWorkUser;
            }

            public void setNetWorkUser(boolean netWorkUser) {
                this.netWorkUser = netWorkUser;
            }

            public boolean isTestSign() {
                return testSign;
            }

            public void setTestSign(boolean testSign) {
                this.testSign = testSign;
            }

            /**
             * One card entry; enddate is plain text with no date type.
             */
            public static class CardListBean {
                private String enddate;

                public String getEnddate() {
                    return enddate;
                }

                public void setEnddate(String enddate) {
                    this.enddate = enddate;
                }

            }

            /**
             * Renter details as five strings: address, certno, expired_time, imgpath and sex;
             * nothing parses expired_time into a date.
             */
            public static class RentUserBean {
                private String address;
                private String certno;
                private String expired_time;
                private String imgpath;
                private String sex;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getCertno() {
                    return certno;
                }

                public void setCertno(String certno) {
                    this.certno = certno;
                }

                public String getExpired_time() {
                    return expired_time;
                }

                public void setExpired_time(String expired_time) {
                    this.expired_time = expired_time;
                }

                public String getImgpath() {
                    return imgpath;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

            }

        }

    }

}
