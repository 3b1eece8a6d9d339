/*
 * Models a paged list of person records with no status field. Each row holds six strings: a user
 * name, sex, telephone, image path and two address forms. All values are plain text stored as set,
 * so absent entries read null and the page's total reads 0.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjNoticePlayAlarmEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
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
            /**
             * address and fullAddress are two independent fields. Neither is built from the other
             * here, so a caller that needs both must read both.
             */
            private String address;
            private String fullAddress;
            /**
             * Stored exactly as given, with no check that it names an existing resource.
             */
            private String imagePath;
            /**
             * Plain text; this class does not limit it to any set of values.
             */
            private String sex;
            private String telPhone;
            private String userName;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getFullAddress() {
                return fullAddress;
            }

            public void setFullAddress(String fullAddress) {
                this.fullAddress = fullAddress;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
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

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

        }

    }

}
