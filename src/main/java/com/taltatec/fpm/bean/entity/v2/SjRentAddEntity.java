/*
 * Builds one request body from three nested parts. A UserBean holds personal fields, a
 * Base64ImgVoBean holds two image strings, and a SjRentRelaInsertVoBean holds ids linking the
 * record to a house, a room and an owner. There is no status field, unlike the answer beans, and
 * nothing here requires any part to be set; an unset part stays null. Every field in the three
 * parts is a String, so every id and date is carried as text.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRentAddEntity {
    /**
     * Null until setUser is called; the three parts are set independently and in any order.
     */
    private UserBean user;
    private Base64ImgVoBean base64ImgVo;
    private SjRentRelaInsertVoBean sjRentRelaInsertVo;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public Base64ImgVoBean getBase64ImgVo() {
        return base64ImgVo;
    }

    public void setBase64ImgVo(Base64ImgVoBean base64ImgVo) {
        this.base64ImgVo = base64ImgVo;
    }

    public SjRentRelaInsertVoBean getSjRentRelaInsertVo() {
        return sjRentRelaInsertVo;
    }

    public void setSjRentRelaInsertVo(SjRentRelaInsertVoBean sjRentRelaInsertVo) {
        this.sjRentRelaInsertVo = sjRentRelaInsertVo;
    }

    public static class Base64ImgVoBean {
        /**
         * Each image is held as one String with no length limit or content check, so a large image
         * is kept entirely in memory.
         */
        private String jzzp;
        private String smallzp;

        public String getJzzp() {
            return jzzp;
        }

        public void setJzzp(String jzzp) {
            this.jzzp = jzzp;
        }

        public String getSmallzp() {
            return smallzp;
        }

        public void setSmallzp(String smallzp) {
            this.smallzp = smallzp;
        }

    }

    public static class SjRentRelaInsertVoBean {
        /**
         * cardmac and cardno are separate strings; nothing here checks that one matches the other.
         */
        private String cardmac;
        private String cardno;
        /**
         * houseid, ownerid and roomid are text ids, not ints, so they are kept exactly as set,
         * including any leading zeros.
         */
        private String houseid;
        private String ownerid;
        private String roomid;

        public String getCardmac() {
            return cardmac;
        }

        public void setCardmac(String cardmac) {
            this.cardmac = cardmac;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getOwnerid() {
            return ownerid;
        }

        public void setOwnerid(String ownerid) {
            this.ownerid = ownerid;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

    }

    public static class UserBean {
        /**
         * Snake-case names such as expired_time and effected_time are used as they stand; renaming
         * them to camel case would change the key that a name-based JSON mapper writes.
         */
        private String expired_time;
        private String address;
        /**
         * certmac is stored as given; no check links it to certno.
         */
        private String certmac;
        private String certno;
        /**
         * Text, not an enum, so any value passes through unchanged.
         */
        private String certtype;
        private String issuedat;
        /**
         * mobilePhone and telPhone are independent; either may be null.
         */
        private String mobilePhone;
        private String name;
        /**
         * nation and nationality are separate fields with no relation enforced between them.
         */
        private String nation;
        private String nationality;
        private String political;
        private String sex;
        /**
         * A String here, unlike the int status fields of the answer beans, so the two are not
         * interchangeable.
         */
        private String status;
        private String telPhone;
        /**
         * username is stored apart from name; setting one never changes the other.
         */
        private String username;
        /**
         * The dates here are raw text. birthday, effected_time and expired_time are not parsed or
         * ordered against each other, so an expiry earlier than the start date is kept as set.
         */
        private String birthday;
        private String effected_time;

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCertmac() {
            return certmac;
        }

        public void setCertmac(String certmac) {
            this.certmac = certmac;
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

        public String getIssuedat() {
            return issuedat;
        }

        public void setIssuedat(String issuedat) {
            this.issuedat = issuedat;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEffected_time() {
            return effected_time;
        }

        public void setEffected_time(String effected_time) {
            this.effected_time = effected_time;
        }

    }

}
