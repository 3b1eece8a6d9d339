/*
 * Models a paged table of per-house counts, each row naming a house and its owner, with the
 * owner's telephone and three counts. The counts are typed as String, not int, so callers must
 * parse them and handle null or non-numeric text themselves. The structure matches the other paged
 * beans: status and Data, with Data holding total and the Rows list.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjGridHouseStatisticsCountEntity {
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
             * Text, not a number. Integer.parseInt on a null value throws NumberFormatException,
             * and values must be parsed before any sum: adding two rows' counts "12" and "3" as
             * strings yields "123" rather than 15.
             */
            private String allCollCount;
            private String houseName;
            /**
             * ownerChkCount and ownerCollCount are set independently; nothing here orders or
             * bounds one against the other.
             */
            private String ownerChkCount;
            private String ownerCollCount;
            private String ownerName;
            private String ownerTelphone;

            public String getAllCollCount() {
                return allCollCount;
            }

            public void setAllCollCount(String allCollCount) {
                this.allCollCount = allCollCount;
            }

            public String getHouseName() {
                return houseName;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public String getOwnerChkCount() {
                return ownerChkCount;
            }

            public void setOwnerChkCount(String ownerChkCount) {
                this.ownerChkCount = ownerChkCount;
            }

            public String getOwnerCollCount() {
                return ownerCollCount;
            }

            public void setOwnerCollCount(String ownerCollCount) {
                this.ownerCollCount = ownerCollCount;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public void setOwnerName(String ownerName) {
                this.ownerName = ownerName;
            }

            public String getOwnerTelphone() {
                return ownerTelphone;
            }

            public void setOwnerTelphone(String ownerTelphone) {
                this.ownerTelphone = ownerTelphone;
            }

        }

    }

}
