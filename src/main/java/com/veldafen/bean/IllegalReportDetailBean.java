/*
 * Models one handling step of a reported clue: its status, the handling user and time, the
 * handling content, and a receiving user. Two static nested classes shape a wrapped reply around
 * these steps. IllegalReportDetailResult carries a success flag, a session id and a DataResult.
 * DataResult groups the clue's base info, the list of steps and a list of attached files. The only
 * logic is in getDealTimeStr, which builds a display string from dealTime on demand.
 */
package com.veldafen.bean;

import com.veldafen.utils.CommonUtils;

import java.util.List;

public class IllegalReportDetailBean {

    private int id;
    private int clueId;
    private int clueStatus;
    private int dealUserId;
    private String dealUserName;
    private long dealTime;
    private String dealTimeStr;
    private String dealContent;
    private int receiveUserId;
    private String receiveUserName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClueId() {
        return clueId;
    }

    public void setClueId(int clueId) {
        this.clueId = clueId;
    }

    public int getClueStatus() {
        return clueStatus;
    }

    public void setClueStatus(int clueStatus) {
        this.clueStatus = clueStatus;
    }

    public int getDealUserId() {
        return dealUserId;
    }

    public void setDealUserId(int dealUserId) {
        this.dealUserId = dealUserId;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    /**
     * When CommonUtils.isEmpty reports dealTimeStr as empty, this formats dealTime with the
     * pattern yyyy-MM-dd HH:mm:ss and stores the result in the field. Later calls return that
     * stored text. A setDealTime made after the first call is therefore not reflected until
     * setDealTimeStr sets a value that isEmpty accepts.
     */
    public String getDealTimeStr() {
        if (CommonUtils.isEmpty(dealTimeStr)) {
            dealTimeStr = CommonUtils.formatTime(dealTime, "yyyy-MM-dd HH:mm:ss");
        }
        return dealTimeStr;
    }

    public void setDealTimeStr(String dealTimeStr) {
        this.dealTimeStr = dealTimeStr;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    /**
     * Because the class is static, its instances hold no link to an enclosing
     * IllegalReportDetailBean and can be built on their own.
     */
    public static class IllegalReportDetailResult {

        private boolean success;
        private String jsessionid;
        private DataResult data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getJsessionid() {
            return jsessionid;
        }

        public void setJsessionid(String jsessionid) {
            this.jsessionid = jsessionid;
        }

        public DataResult getData() {
            return data;
        }

        public void setData(DataResult data) {
            this.data = data;
        }

    }

    public static class DataResult {

        private ClueBaseInfo clue;
        /**
         * The accessors keep the underscore names, so the bean-style property names are exactly
         * clue_status_list and file_model_list.
         */
        private List<IllegalReportDetailBean> clue_status_list;
        private List<RentalFiles> file_model_list;

        public ClueBaseInfo getClue() {
            return clue;
        }

        public void setClue(ClueBaseInfo clue) {
            this.clue = clue;
        }

        public List<IllegalReportDetailBean> getClue_status_list() {
            return clue_status_list;
        }

        public void setClue_status_list(List<IllegalReportDetailBean> clue_status_list) {
            this.clue_status_list = clue_status_list;
        }

        public List<RentalFiles> getFile_model_list() {
            return file_model_list;
        }

        public void setFile_model_list(List<RentalFiles> file_model_list) {
            this.file_model_list = file_model_list;
        }

    }

}
