/*
 * Models a paged house list without a status field. Each row carries an id, full and short names,
 * two int counts and three text values about verification: a last date, an alarm value and a
 * display style. Every row value is stored exactly as set, so the dates and the alarm and style
 * values stay unparsed text that callers interpret themselves.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjHouseListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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
             * Text, not a number, so ids compare by string equality; "07" and "7" are different
             * ids here.
             */
            private String id;
            /**
             * Raw date text with no parsing, so comparing two rows' values with compareTo orders
             * them character by character, not by date.
             */
            private String lastVerifyDate;
            private String name;
            /**
             * rentcount and roomcount are separate ints with no check between them; a row may
             * report rentcount 5 with roomcount 3, and nothing here rejects it.
             */
            private int rentcount;
            private int roomcount;
            private String shortname;
            /**
             * Kept as text and not mapped to any fixed set of values in this class.
             */
            private String verifyAlarm;
            private String verifyShowStyle;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLastVerifyDate() {
                return lastVerifyDate;
            }

            public void setLastVerifyDate(String lastVerifyDate) {
                this.lastVerifyDate = lastVerifyDate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getRentcount() {
                return rentcount;
            }

            public void setRentcount(int rentcount) {
                this.rentcount = rentcount;
            }

            public int getRoomcount() {
                return roomcount;
            }

            public void setRoomcount(int roomcount) {
                this.roomcount = roomcount;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getVerifyAlarm() {
                return verifyAlarm;
            }

            public void setVerifyAlarm(String verifyAlarm) {
                this.verifyAlarm = verifyAlarm;
            }

            public String getVerifyShowStyle() {
                return verifyShowStyle;
            }

            public void setVerifyShowStyle(String verifyShowStyle) {
                this.verifyShowStyle = verifyShowStyle;
            }

        }

    }

}
