/*
 * Holds a history listing: a Data wrapper with an int total and a list of Rows. Each row is a flat
 * set of String fields naming a house, a room, an owner and a renter, plus a check-in-or-out date
 * and a delete sign. Unlike the sibling replies, this class has no status or rel field, only data.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjRentHistoryEntity {
    /**
     * Null until set, so getData() may return null and callers must check it before reading total
     * or rows.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * total is stored apart from rows and need not equal rows.size(). For example, a Data with
         * total 35 and ten rows keeps both values exactly as given.
         */
        private int total;
        /**
         * getRows returns this same list, not a copy, and it may be null when unset.
         */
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
             * A single date field covers both check-in and check-out. It is a String and is never
             * parsed.
             */
            private String checkinoroutdate;
            /**
             * Kept as a String rather than a boolean, so whatever value the setter receives is
             * held unchanged.
             */
            private String deletesign;
            private String housename;
            private String ownername;
            private String rentcertno;
            private String rentname;
            private String roomname;

            public String getCheckinoroutdate() {
                return checkinoroutdate;
            }

            public void setCheckinoroutdate(String checkinoroutdate) {
                this.checkinoroutdate = checkinoroutdate;
            }

            public String getDeletesign() {
                return deletesign;
            }

            public void setDeletesign(String deletesign) {
                this.deletesign = deletesign;
            }

            public String getHousename() {
                return housename;
            }

            public void setHousename(String housename) {
                this.housename = housename;
            }

            public String getOwnername() {
                return ownername;
            }

            public void setOwnername(String ownername) {
                this.ownername = ownername;
            }

            public String getRentcertno() {
                return rentcertno;
            }

            public void setRentcertno(String rentcertno) {
                this.rentcertno = rentcertno;
            }

            public String getRentname() {
                return rentname;
            }

            public void setRentname(String rentname) {
                this.rentname = rentname;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

        }

    }

}
