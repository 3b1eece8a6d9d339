/*
 * Holds one update entry with an int app id, title, time, memo and full address. Field for field
 * it matches MaintainNumModel, yet the two classes share no common type, so values have to be
 * copied between them one field at a time.
 */
package com.taltatec.fpm.bean.models.v1;

public class UpdateModel {
    private int AppId;
    private String Title;
    private String MsgTime;
    private String Memo;
    private String FullAddress;

    public int getAppId() {
        return AppId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(String msgTime) {
        MsgTime = msgTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }
}
