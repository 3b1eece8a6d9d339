package com.veldafen.bean;

public class RegisterUserInfo {

    public java.lang.String getActivateStatusText() { return null; }

    public java.lang.String getArea() { return null; }

    public java.lang.String getBirthday() { return null; }

    public java.lang.String getBusRoute() { return null; }

    public java.lang.String getBusStation() { return null; }

    public java.lang.String getCard() { return null; }

    public java.lang.String getCardBack() { return null; }

    public java.lang.String getCardFront() { return null; }

    public java.lang.String getCardPhoto() { return null; }

    public java.lang.String getCheckRemark() { return null; }

    public java.util.List<java.lang.Object> getCheckStatus() { return null; }

    public java.lang.String getCheckStatusText() { return null; }

    public java.lang.String getCheckTime() { return null; }

    public java.lang.String getChecker() { return null; }

    public java.lang.String getCreatedTime() { return null; }

    public java.util.List<com.veldafen.bean.AddrsBean> getDeclareAddresses() { return null; }

    public java.lang.String getDegreeText() { return null; }

    public java.lang.String getDomicile() { return null; }

    public java.lang.String getEmail() { return null; }

    public java.lang.String getEmergency() { return null; }

    public int getIdCheckStatus() { return 0; }

    public java.lang.String getLeagueText() { return null; }

    public java.lang.String getMajor() { return null; }

    public java.lang.String getNation() { return null; }

    public java.lang.String getOccupation() { return null; }

    public java.lang.String getOrgText() { return null; }

    public java.lang.String getPairResult() { return null; }

    public java.lang.String getPairSimilarity() { return null; }

    public java.lang.String getRealName() { return null; }

    public java.lang.String getReferrer() { return null; }

    public java.lang.String getResidencet() { return null; }

    public java.lang.String getResume() { return null; }

    public java.lang.String getSexText() { return null; }

    public java.lang.String getSpecialty() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getTraffic() { return null; }

    public java.lang.String getUserGroupId() { return null; }

    public java.lang.String getUserGroupText() { return null; }

    public java.lang.String getUsername() { return null; }

    public int getWfStatus() { return 0; }

    public java.lang.String getWorkUnit() { return null; }

    public int getZtStatus() { return 0; }
}
