/*
 * Models a paged list of rows, each an integer areaid with a commname string, wrapped with a
 * status code in a DataBean. Unset references stay null and the ints read 0.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjCommunityListEntity {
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
        /**
         * total is kept apart from the list and can differ from rows.size().
         */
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
             * Primitive int, so a row whose areaid was never set reads as 0 and cannot be told
             * apart from a real 0.
             */
            private int areaid;
            private String commname;

            public int getAreaid() {
                return areaid;
            }

            public void setAreaid(int areaid) {
                this.areaid = areaid;
            }

            public String getCommname() {
                return commname;
            }

            public void setCommname(String commname) {
                this.commname = commname;
            }

        }

    }

}
