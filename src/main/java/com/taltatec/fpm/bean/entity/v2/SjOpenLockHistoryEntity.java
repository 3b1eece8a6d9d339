/*
 * Models a paged answer whose rows are SjUnlockHistoryModel objects, with a status code beside the
 * Data page. The list's element type is written with its full package name instead of an import.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjOpenLockHistoryEntity {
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
         * Null until set and independent of total, which the class never recomputes.
         */
        private java.util.List<com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel> rows;

        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }

        public java.util.List<com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel> getRows() {
            return rows;
        }
        public void setRows(java.util.List<com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel> rows) {
            this.rows = rows;
        }
    }

}
