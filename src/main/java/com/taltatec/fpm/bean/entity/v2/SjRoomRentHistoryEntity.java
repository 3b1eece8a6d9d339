/*
 * Holds a room rent history reply: a message and status around a Data with an int total and a list
 * of Rows. Each row has a renter name and phone, a deletion date and a nested RentUser with
 * certificate number, image path and sex. Every type only stores what its setters receive. Getters
 * return the same references, including the rows list.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRoomRentHistoryEntity {
    /**
     * Null until set, so callers check getData() before reading total or rows.
     */
    private Data data;
    private String message;
    private int status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Data {
        /**
         * total is independent of rows and is not derived from rows.size(). A total of 35 with a
         * list of ten rows is held as given.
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
            /**
             * Kept as a String; nothing here parses or checks the date.
             */
            private String deletedate;
            /**
             * May be null. rentname and rentphone sit on the row itself, so the name and phone are
             * read from the row, not from RentUser.
             */
            private RentUser rentUser;
            private String rentname;
            private String rentphone;

            public String getDeletedate() {
                return deletedate;
            }

            public void setDeletedate(String deletedate) {
                this.deletedate = deletedate;
            }

            public RentUser getRentUser() {
                return rentUser;
            }

            public void setRentUser(RentUser rentUser) {
                this.rentUser = rentUser;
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

            /**
             * Three String fields only, and any one left unset reads null.
             */
            public static class RentUser {
                private String certno;
                private String imgpath;
                private String sex;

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
