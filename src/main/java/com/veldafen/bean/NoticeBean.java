/*
 * A notice with id, title, summary, content type, info type, send time string, web address and a
 * read marker held as an int; only the read marker has a setter. getInfoTypeTxt turns the info
 * type code into display text by scanning ConstantBean entries, and the nested NoticeBeanResult
 * wraps one data object.
 */
package com.veldafen.bean;

import java.util.List;

public class NoticeBean {

    private String contentType;
    private int id;
    private String infType;
    private int read;
    private String sendTimeStr;
    private String summary;
    private String title;
    private String webUrl;

    public String getContentType() {
        return contentType;
    }

    public int getId() {
        return id;
    }

    public String getInfType() {
        return infType;
    }

    /** The text of this notice's info type among the info types given (ConstantBean), "" when it is not among them. */
    public String getInfoTypeTxt(List infoTypes) {
        if (infoTypes != null) {
            for (Object type : infoTypes) {
                // Elements that are not ConstantBean are skipped, the first entry with a matching
                // cfgValue wins, and a null infType never matches; for example, infType "2" with
                // entries ("1","A") and ("2","B") gives "B".
                if (type instanceof ConstantBean && infType != null && infType.equals(((ConstantBean) type).getCfgValue())) {
                    return ((ConstantBean) type).getCfgText();
                }
            }
        }
        return "";
    }

    public int getRead() {
        return read;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public static class NoticeBeanResult {

        private AttachUserResult data;

        public AttachUserResult getData() {
            return data;
        }
    }
}
