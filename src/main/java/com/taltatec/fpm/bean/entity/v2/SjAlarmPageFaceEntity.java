/*
 * Holds a paged answer as a status code plus a Data page whose total count and list of Rows are
 * plain fields. Each row carries only two text values, a user name and a date kept as an unparsed
 * string. Getters hand back the stored references and setters overwrite them without checks.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmPageFaceEntity {
    private Data data;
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
        private int total;
        /**
         * Stays null until set, so callers must check it before iterating, even when total is 0.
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
            private String parUserName;
            private String statDate;

            public String getParUserName() {
                return parUserName;
            }

            public void setParUserName(String parUserName) {
                this.parUserName = parUserName;
            }

            public String getStatDate() {
                return statDate;
            }

            public void setStatDate(String statDate) {
                this.statDate = statDate;
            }

        }

    }

}
