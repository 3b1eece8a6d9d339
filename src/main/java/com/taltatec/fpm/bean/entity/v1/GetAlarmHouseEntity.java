/*
 * Holds a reply whose data block pairs an int total with a list of rows, beside an int status;
 * each row pairs an int id with a name. Callers read status, then walk getData().getRows().
 * Nothing here ties total to rows.size(), so the two can differ and neither is checked.
 */
package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetAlarmHouseEntity {
    /**
     * Null until setData runs, so readers must check it before calling getRows; getData returns
     * the stored object itself, not a copy.
     */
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
            private int id;
            private String name;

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

        }

    }

}
