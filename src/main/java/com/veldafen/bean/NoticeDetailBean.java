/*
 * Holds the detail of one notice: a NoticeBean, its attachments as a list of RentalFiles, and a
 * read count. The nested NoticeDetailResult wraps one of these as its data, together with a
 * success flag and a jsessionid string. That data stays null until setData is called.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 公安通告详情
 */
public class NoticeDetailBean {

    /**
     * 公安通告详情
     */
    private NoticeBean info_detail;

    /**
     * 附件列表
     */
    private List<RentalFiles> file_model_list;

    /**
     * 阅读数量
     */
    private int info_read_count;

    public NoticeBean getInfo_detail() {
        return info_detail;
    }

    public void setInfo_detail(NoticeBean info_detail) {
        this.info_detail = info_detail;
    }

    public List<RentalFiles> getFile_model_list() {
        return file_model_list;
    }

    public void setFile_model_list(List<RentalFiles> file_model_list) {
        this.file_model_list = file_model_list;
    }

    /**
     * Reads info_read_count, the same field that setInfo_read_count writes; it is 0 when never
     * set.
     */
    public int getInfoReadCount() {
        return info_read_count;
    }

    public void setInfo_read_count(int info_read_count) {
        this.info_read_count = info_read_count;
    }

    /**
     * A static nested class, so it can be created without a NoticeDetailBean instance.
     */
    public static class NoticeDetailResult {
        /**
         * 是否查询成功
         */
        private boolean success;
        private String jsessionid;
        /**
         * 数据
         */
        private NoticeDetailBean data;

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

        public NoticeDetailBean getData() {
            return data;
        }

        public void setData(NoticeDetailBean data) {
            this.data = data;
        }
    }
}
