/*
 * Models a paged answer whose rows pair a text id with a nested RentUser record of personal
 * details. The tree nests three levels: the outer object holds status and Data, Data holds total
 * and the Rows list, and each Rows holds a RentUser. Every value is reached through a plain getter
 * that returns the stored reference. A caller walking from getData() down to getRentUser() must
 * therefore null-check each level, because unset references stay null.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAnalysisRentDetailEntity {
    private Data data;
    /**
     * Primitive int, so if it is never set it reads as 0, which a caller cannot tell apart from a
     * real 0.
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
         * total is stored apart from rows and is not derived from the list size; the class accepts
         * total 25 alongside a 10-element rows list.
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
            private String id;
            /**
             * Null until set; getRentUser() does not create an empty RentUser.
             */
            private RentUser rentUser;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public RentUser getRentUser() {
                return rentUser;
            }

            public void setRentUser(RentUser rentUser) {
                this.rentUser = rentUser;
            }

            public static class RentUser {
                private String address;
                private String certno;
                private String imgpath;
                private String name;
                private String sex;
                private String telPhone;
                /**
                 * Creation time is held as raw text with no parsing or format check, so callers
                 * that sort or compare by it must parse it themselves.
                 */
                private String crtTime;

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

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getTelPhone() {
                    return telPhone;
                }

                public void setTelPhone(String telPhone) {
                    this.telPhone = telPhone;
                }

                public String getCrtTime() {
                    return crtTime;
                }

                public void setCrtTime(String crtTime) {
                    this.crtTime = crtTime;
                }

            }

        }

    }

}
