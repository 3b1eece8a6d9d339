/*
 * Models a paged answer whose rows hold a creation time and a room name as text, plus a nested
 * RentUserBean with contact details and an image path. Data sits in a tree: status and DataBean at
 * the top, total and the RowsBean list inside, and one RentUserBean per row. All getters return
 * stored references and all setters overwrite without checks. Unset objects and lists therefore
 * come back null, and unset ints come back 0.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjGetNetworkResponeEntity {
    private DataBean data;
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
             * Raw text, not parsed. The key is spelled crttime here but crtTime in
             * SjAnalysisRentDetailEntity, so the two row types cannot share one field-name
             * mapping.
             */
            private String crttime;
            /**
             * Null until set, so calling getRentUser().getName() on a row without one throws
             * NullPointerException.
             */
            private RentUserBean rentUser;
            private String roomname;

            public String getCrttime() {
                return crttime;
            }

            public void setCrttime(String crttime) {
                this.crttime = crttime;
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

            public static class RentUserBean {
                private String address;
                /**
                 * Stored as given; the class neither checks nor resolves the path.
                 */
                private String imgpath;
                /**
                 * mobilePhone and telPhone are separate fields with no link between them; either
                 * can be set, both, or neither.
                 */
                private String mobilePhone;
                private String name;
                private String telPhone;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getImgpath() {
                    return imgpath;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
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

                public String getTelPhone() {
                    return telPhone;
                }

                public void setTelPhone(String telPhone) {
                    this.telPhone = telPhone;
                }

            }

        }

    }

}
