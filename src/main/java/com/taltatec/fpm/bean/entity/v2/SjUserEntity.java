/*
 * Holds one page of users from a server answer: a top-level status code, then data carrying the
 * reported total and the rows of that page. Each row is a User with identity, certificate, contact
 * and photo-path fields. All members are plain fields with getters and setters, so the class
 * carries data and does no checking.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjUserEntity {
    private Data data;
    /**
     * A primitive int, so an answer without a status field reads as 0 instead of null.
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
         * Kept as the server sent it; nothing here compares it with the size of rows.
         */
        private int total;
        /**
         * Null when the answer has no rows field, so callers must check before iterating.
         */
        private java.util.List<User> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public java.util.List<User> getRows() {
            return rows;
        }

        public void setRows(java.util.List<User> rows) {
            this.rows = rows;
        }

        /**
         * One user row; every field except id is a String and stays null when the answer leaves it
         * out.
         */
        public static class User {
            private String address;
            private String certno;
            private String certtype;
            /**
             * A primitive int, so a row without an id reads as 0.
             */
            private int id;
            private String name;
            private String sex;
            private String simgpath;
            private String telPhone;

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

            public String getCerttype() {
                return certtype;
            }

            public void setCerttype(String certtype) {
                this.certtype = certtype;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
