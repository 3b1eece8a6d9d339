/*
 * Models a single, non-paged summary answer: status, a rel flag and a message alongside a Data
 * object of four int counts. Unlike the paged beans, Data holds no list, only totals stored as
 * primitives that read 0 when unset.
 */
package com.taltatec.fpm.bean.entity.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjGridStatisticsCountEntity {
    private Data data;
    /**
     * May be null, since no default text is assigned.
     */
    private String message;
    private int status;
    /**
     * Read through isRel(), the boolean getter form; it defaults to false when never set,
     * independently of status.
     */
    private boolean rel;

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

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public static class Data {
        /**
         * All four counts are independent ints; nothing here keeps collCountOfOwners within
         * collCountOfGrid, or ownerCount within houseCount.
         */
        private int collCountOfGrid;
        private int collCountOfOwners;
        private int houseCount;
        private int ownerCount;

        public int getCollCountOfGrid() {
            return collCountOfGrid;
        }

        public void setCollCountOfGrid(int collCountOfGrid) {
            this.collCountOfGrid = collCountOfGrid;
        }

        public int getCollCountOfOwners() {
            return collCountOfOwners;
        }

        public void setCollCountOfOwners(int collCountOfOwners) {
            this.collCountOfOwners = collCountOfOwners;
        }

        public int getHouseCount() {
            return houseCount;
        }

        public void setHouseCount(int houseCount) {
            this.houseCount = houseCount;
        }

        public int getOwnerCount() {
            return ownerCount;
        }

        public void setOwnerCount(int ownerCount) {
            this.ownerCount = ownerCount;
        }

    }

}
