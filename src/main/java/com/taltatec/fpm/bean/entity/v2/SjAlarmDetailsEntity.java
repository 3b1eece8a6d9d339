/*
 * Holds a list of alarm summaries: an int status and a DataBean with a total and rows. Each row
 * names a community and a house and gives an int id, an image path, an int optStatus, a statDate
 * and a count. Rows are flat, with no nested renter, so each field reads directly off the row.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjAlarmDetailsEntity {
    private DataBean data;
    /**
     * Reads 0 when no status was set.
     */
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
            private String commName;
            /**
             * A string, not an int, so summing counts across rows needs parsing first, and a null
             * or non-numeric count must be handled there.
             */
            private String count;
            private String houseName;
            private int id;
            private String imgPath;
            /**
             * An int here, while SjAlarmPageEntity keeps optStatus as a string, so a value moved
             * between the two beans must be converted.
             */
            private int optStatus;
            /**
             * Kept as text, so it is neither checked nor parsed.
             */
            private String statDate;

            public String getCommName() {
                return commName;
            }

            public void setCommName(String commName) {
                this.commName = commName;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getHouseName() {
                return houseName;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getOptStatus() {
                return optStatus;
            }

            public void setOptStatus(int optStatus) {
                this.optStatus = optStatus;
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
