/*
 * Carries one detail record. A top-level status and rel flag wrap a DataBean, which links house
 * and room identifiers to a rent record, a list of cards and a nested renter profile. Each class
 * only holds values: setters store what they are given, and getters return those same references.
 * A list read from getCardList can therefore be changed in place by the caller. Nothing here
 * checks that the ids, names and nested objects agree with each other.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRentDetailsEntity {
    /**
     * Null until set, so a chain such as getData().getRoomname() throws NullPointerException on an
     * instance built without a DataBean. Check for null first.
     */
    private DataBean data;
    /**
     * Primitive, so a new instance reads 0 until setStatus runs. A 0 cannot be told apart from a
     * status that was never filled in.
     */
    private int status;
    /**
     * Likewise reads false until setRel runs.
     */
    private boolean rel;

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

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    /**
     * Flat record that joins a house, a room and a rent id. houseid and rentid are Strings, while
     * id and roomid are ints. The String keys must be compared with equals and the int keys with
     * ==, and an unset String key reads null where an unset int key reads 0.
     */
    public static class DataBean {
        private String houseid;
        private int id;
        private String rentid;
        private int roomid;
        /**
         * Held exactly as given, so it may be null or empty. getCardList returns this same list,
         * not a copy.
         */
        private List<CardListBean> cardList;
        private String housename;
        /**
         * Nested profile object that is null until set, like cardList. Callers reading its fields
         * must check it first.
         */
        private RentUserBean rentUser;
        private String roomname;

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

        public String getRentid() {
            return rentid;
        }

        public void setRentid(String rentid) {
            this.rentid = rentid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public List<CardListBean> getCardList() {
            return cardList;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getCardList.
         */
        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public RentUserBean getRentUser() {
            return rentUser;
        }

        public void setRentUser(RentUserBean rentUser) {
            this.rentUser = rentUser;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        /**
         * One card entry. Its dates are kept as Strings with no parsing, so their format is
         * whatever the setter was handed.
         */
        public static class CardListBean {
            private String cardmac;
            /**
             * cardmedium, cardtype and relaid are ints and read 0 until set. A real 0 looks the
             * same as a missing value.
             */
            private int cardmedium;
            private String cardno;
            private int cardtype;
            /**
             * startdate and enddate are independent Strings. Nothing here checks that the start
             * comes before the end, or that either is present.
             */
            private String enddate;
            private int relaid;
            private String startdate;

            public String getCardmac() {
                return cardmac;
            }

            public void setCardmac(String cardmac) {
                this.cardmac = cardmac;
            }

            public int getCardmedium() {
                return cardmedium;
            }

            public void setCardmedium(int cardmedium) {
                this.cardmedium = cardmedium;
            }

            public String getCardno() {
                return cardno;
            }

            public void setCardno(String cardno) {
                this.cardno = cardno;
            }

            public int getCardtype() {
                return cardtype;
            }

            public void setCardtype(int cardtype) {
                this.cardtype = cardtype;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public int getRelaid() {
                return relaid;
            }

            public void setRelaid(int relaid) {
                this.relaid = relaid;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

        }

        /**
         * Renter profile with twenty fields, all Strings except the int id. Unset text fields read
         * null, while an unset id reads 0.
         */
        public static class RentUserBean {
            private String address;
            private String birthday;
            private String certno;
            private String certtype;
            /**
             * The underscore names carry over unchanged into the accessor names. If the record is
             * bound by field name, as Gson does by default, renaming either field changes the key
             * it maps to.
             */
            private String checkin_term;
            private String checkin_time;
            private String degree;
            private String description;
            private int id;
            /**
             * imgpath and simgpath are separate fields; setting one does not touch the other.
             */
            private String imgpath;
            private String marital_status;
            private String name;
            private String nation;
            private String nationality;
            private String occupation;
            private String political;
            private String sex;
            private String simgpath;
            /**
             * telPhone and mobilePhone are two independent numbers. Neither falls back to the
             * other when it is empty or null.
             */
            private String telPhone;
            private String mobilePhone;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getCertno() {
                return certno;
            }

            public void setCertno(String certno) {
                this.certno = certno;
            }

            public String getCerttype() {
                return certtype;
            }

            public void setCerttype(String certtype) {
                this.certtype = certtype;
            }

            public String getCheckin_term() {
                return checkin_term;
            }

            public void setCheckin_term(String checkin_term) {
                this.checkin_term = checkin_term;
            }

            public String getCheckin_time() {
                return checkin_time;
            }

            public void setCheckin_time(String checkin_time) {
                this.checkin_time = checkin_time;
            }

            public String getDegree() {
                return degree;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgpath() {
                return imgpath;
            }

            public void setImgpath(String imgpath) {
                this.imgpath = imgpath;
            }

            public String getMarital_status() {
                return marital_status;
            }

            public void setMarital_status(String marital_status) {
                this.marital_status = marital_status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getOccupation() {
                return occupation;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public String getPolitical() {
                return political;
            }

            public void setPolitical(String political) {
                this.political = political;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

        }

    }

}
