/*
 * Pairs a summary string with a TopNewsBean, each with a plain getter and setter. The underscore
 * in info_detail carries into getInfo_detail and setInfo_detail, so a rename touches both.
 */
package com.veldafen.bean;

/**
 * 动态详情类
 */

public class TopNewsDetailBean {

    String summary;
    TopNewsBean info_detail;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public TopNewsBean getInfo_detail() {
        return info_detail;
    }

    public void setInfo_detail(TopNewsBean info_detail) {
        this.info_detail = info_detail;
    }

    @Override
    public String toString() {
        return "TopNewsDetailBean{" +
                "summary='" + summary + '\'' +
                ", info_detail=" + info_detail +
                '}';
    }

}
