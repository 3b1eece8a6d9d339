/*
 * Extends JsonEntity with a data list of DataBean rows, each pairing an int icId with a user name,
 * a phone and an unlock time as text.
 */
package com.taltatec.fpm.bean.entity.v1;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetAlarmExceptUnlockCardsResponeEntity extends JsonEntity {
    /**
     * Null rather than empty until setData is called.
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
         * Same type as icId in the cards-with-house bean: an int that is 0 until set.
         */
        private int icId;
        private String telePhone;
        /**
         * unlockDatetime is raw text, so ordering or comparing times needs parsing first.
         */
        private String unlockDatetime;
        private String userName;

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

        public String getUnlockDatetime() {
            return unlockDatetime;
        }

        public void setUnlockDatetime(String unlockDatetime) {
            this.unlockDatetime = unlockDatetime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }

}
