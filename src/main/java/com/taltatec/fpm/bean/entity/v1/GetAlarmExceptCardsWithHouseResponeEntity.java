/*
 * Extends JsonEntity and adds a data list of DataBean rows, each read and written through plain
 * getters and setters.
 */
package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetAlarmExceptCardsWithHouseResponeEntity extends JsonEntity {
    /**
     * data starts null, not empty, since no initializer sets it, so a reader that never calls
     * setData sees null.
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
         * deactiveTime is held as text; no date parsing is done here.
         */
        private String deactiveTime;
        /**
         * icId is an int, so it reads 0 until set.
         */
        private int icId;
        private String telePhone;
        private String userName;
        /**
         * cardSerial is text, so a serial given as text with leading zeros keeps them.
         */
        private String cardSerial;

        public String getDeactiveTime() {
            return deactiveTime;
        }

        public void setDeactiveTime(String deactiveTime) {
            this.deactiveTime = deactiveTime;
        }

        public int getIcId() {
            return icId;
        }

        public void setIcId(int icId) {
            this.icId = icId;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCardSerial() {
            return cardSerial;
        }

        public void setCardSerial(String cardSerial) {
            this.cardSerial = cardSerial;
        }

    }

}
