/*
 * Holds one page of alarm records: an int status and a DataBean whose total sits beside the rows.
 * Each row carries a creation time, an int id, an optStatus string and a room name, plus a renter
 * with certno, image name and path, name, phone and username, and a list of cards, each with a
 * cardmac string and an int id. Reading goes status, data, rows, then rentUser or cardList, and
 * each nested level stays null until set.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmPageEntity {
    private DataBean data;
    /**
     * Primitive int, so a missing status reads 0.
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
         * Not derived from rows; with 15 rows per page and a total of 60, a caller can work out
         * that four pages exist, but this bean does no such math.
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
             * Null until set, and an empty list is a row with no cards; getCardList returns the
             * stored list, so adding to it changes this row.
             */
            private List<CardListBean> cardList;
            private String crtTime;
            private int id;
            /**
             * Kept as a string, unlike the int optStatus of SjAlarmDetailsEntity, so comparisons
             * must use equals rather than ==.
             */
            private String optStatus;
            private RentUserBean rentUser;
            private String roomName;

            public List<CardListBean> getCardList() {
                return cardList;
            }

            public void setCardList(List<CardListBean> cardList) {
                this.cardList = cardList;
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

            public String getOptStatus() {
                return optStatus;
            }

            public void setOptStatus(String optStatus) {
                this.optStatus = optStatus;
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

            public static class CardListBean {
                /**
                 * A card entry pairs a cardmac string with its own int id, separate from the row
                 * id.
                 */
                private String cardmac;
                private int id;

                public String getCardmac() {
                    return cardmac;
                }

                public void setCardmac(String cardmac) {
                    this.cardmac = cardmac;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

            }

            public static class RentUserBean {
                private String certno;
                /**
                 * imgname and imgpath are separate strings; nothing here joins them into one path.
                 */
                private String imgname;
                private String imgpath;
                private String name;
                private String telPhone;
                /**
                 * username sits beside name as a second string; neither is filled from the other.
                 */
                private String username;

                public String getCertno() {
                    return certno;
                }

                public void setCertno(String certno) {
                    this.certno = certno;
                }

                public String getImgname() {
                    return imgname;
                }

                public void setImgname(String imgname) {
                    this.imgname = imgname;
                }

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

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

            }

        }

    }

}
