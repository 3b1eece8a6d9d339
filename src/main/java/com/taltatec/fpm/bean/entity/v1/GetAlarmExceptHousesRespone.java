/*
 * Extends JsonEntity with a data list of DataBean rows, each holding text identity fields and an
 * int roomCount.
 */
package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetAlarmExceptHousesRespone extends JsonEntity {
    /**
     * Starts null, not empty, so a list never set differs from an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is text here, while sibling beans use int ids such as icId, so it is compared as a
         * String.
         */
        private String id;
        private String name;
        /**
         * roomCount is an int that reads 0 both when never set and when truly zero.
         */
        private int roomCount;
        private String fullName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

    }

}
