/*
 * Builds an add-user request from two parts. A Base64ImgVoBean holds two image Strings, and a
 * UserBean holds the person's identity and contact fields. Both parts only store whatever their
 * setters get, and the outer class keeps just the two references. A caller must set both parts for
 * the request to carry them.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjUserAddEntity {
    /**
     * Null until set; setting user alone leaves the image part null.
     */
    private Base64ImgVoBean base64ImgVo;
    private UserBean user;

    public Base64ImgVoBean getBase64ImgVo() {
        return base64ImgVo;
    }

    public void setBase64ImgVo(Base64ImgVoBean base64ImgVo) {
        this.base64ImgVo = base64ImgVo;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Holds two String fields, jzzp and smallzp, set and read independently. Nothing checks their
     * content or length.
     */
    public static class Base64ImgVoBean {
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

    /**
     * Identity record of fifteen String fields and no primitives, so every field left unset reads
     * null.
     */
    public static class UserBean {
        private String address;
        private String birthday;
        private String certno;
        private String certmac;

        /**
         * The certmac accessors sit between the field declarations. Moving them elsewhere in the
         * class has no effect on behaviour.
         */
        public String getCertmac() {
            return certmac;
        }

        public void setCertmac(String certmac) {
            this.certmac = certmac;
        }

        private String certtype;
        /**
         * effected_time and expired_time are unparsed Strings, so nothing checks that the first
         * comes before the second. Their underscore names carry into the accessor names.
         */
        private String effected_time;
        private String expired_time;
        private String issuedat;
        /**
         * mobilePhone and telPhone are separate fields; neither is filled from the other.
         */
        private String mobilePhone;
        private String name;
        private String nation;
        private String nationality;
        private String sex;
        /**
         * status here is a String, unlike the int status of the reply classes. It can hold text,
         * and it reads null rather than 0 when unset.
         */
        private String status;
        private String telPhone;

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

        public String getEffected_time() {
            return effected_time;
        }

        public void setEffected_time(String effected_time) {
            this.effected_time = effected_time;
        }

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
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

    }

}
