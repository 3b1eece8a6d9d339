/*
 * Pairs two parts for one update. A SjRentRelaBean carries house, room, rent and record ids, and a
 * UserBean carries check-in data, occupation, phone and description. The outer class only stores
 * the two references. Each part is filled through its own setters, and neither checks the other.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRentUpdateRelaEntity {
    /**
     * Null until set. The two parts are independent, so either one may be absent.
     */
    private SjRentRelaBean sjRentRela;
    private UserBean user;

    public SjRentRelaBean getSjRentRela() {
        return sjRentRela;
    }

    public void setSjRentRela(SjRentRelaBean sjRentRela) {
        this.sjRentRela = sjRentRela;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * roomid and id are ints that read 0 when unset, while houseid and rentid are Strings that
     * read null. An unset key therefore looks different depending on its type.
     */
    public static class SjRentRelaBean {
        private int roomid;
        private String houseid;
        private int id;
        private String rentid;

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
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

        public String getRentid() {
            return rentid;
        }

        public void setRentid(String rentid) {
            this.rentid = rentid;
        }

    }

    /**
     * A narrower set of user fields than the twenty-field RentUserBean in SjRentDetailsEntity: six
     * fields, with id as the only int. The underscore names of checkin_term and checkin_time carry
     * into their accessors.
     */
    public static class UserBean {
        private String checkin_term;
        private String checkin_time;
        private String description;
        private int id;
        private String occupation;
        private String telPhone;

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

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

    }

}
