package com.veldafen.bean;

public class AttachUserResult {

    public java.lang.String getArea() { return null; }

    public java.lang.String getAreaCode() { return null; }

    public java.lang.String getAuthResult() { return null; }

    public java.lang.String getAuthType() { return null; }

    public java.lang.String getBirthday() { return null; }

    public java.lang.String getCard() { return null; }

    public java.lang.String getCardBack() { return null; }

    public java.lang.String getCardFront() { return null; }

    public java.lang.String getCardPhoto() { return null; }

    public java.lang.String getCardPhotoOpenKey() { return null; }

    public java.lang.String getCount() { return null; }

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getDegree() { return null; }

    public java.lang.String getDegreeCode() { return null; }

    public java.lang.String getDomicile() { return null; }

    public java.lang.String getIntegrity() { return null; }

    public java.lang.String getIsVolunteer() { return null; }

    public java.lang.String getLeague() { return null; }

    public java.lang.String getLeagueCode() { return null; }

    public java.lang.String getLogo() { return null; }

    public java.lang.String getMajor() { return null; }

    public float getMileageCount() { return 0; }

    public java.lang.String getNation() { return null; }

    public java.lang.String getNationCode() { return null; }

    public java.lang.String getNoReads() { return null; }

    public java.lang.String getOccupation() { return null; }

    public java.lang.String getOccupationCode() { return null; }

    public java.lang.String getPcsCode() { return null; }

    public java.lang.String getPolice() { return null; }

    public java.lang.String getPoliceCode() { return null; }

    public java.lang.String getPrivacyVersion() { return null; }

    public java.lang.String getPttgg() { return null; }

    public java.lang.String getPttgx() { return null; }

    public java.lang.String getRealName() { return null; }

    public java.lang.String getReferrer() { return null; }

    public java.lang.String getResetPwdMsg() { return null; }

    public java.lang.String getResidencet() { return null; }

    public java.util.List<com.veldafen.bean.NoticeBean> getResults() { return null; }

    public java.lang.String getResume() { return null; }

    public java.lang.String getSex() { return null; }

    public java.lang.String getSpecialty() { return null; }

    public java.util.List<com.veldafen.bean.MyUsualTaskList> getSubTaskList() { return null; }

    public com.veldafen.bean.TaskListResult getTask() { return null; }

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return null; }

    public java.lang.String getTelephone() { return null; }

    public java.lang.String getTotalIntegral() { return null; }

    public java.lang.String getType() { return null; }

    public java.util.List<java.lang.Object> getUavStatus() { return null; }

    public java.util.List<com.veldafen.bean.UserGroup> getUserGroups() { return null; }

    public java.lang.String getUsername() { return null; }

    public java.lang.String getWorkUnit() { return null; }

    public boolean isFirstLogin() { return false; }

    public boolean isFirstNickname() { return false; }

    public boolean isFsrw() { return false; }

    public boolean isResetPwd() { return false; }

    public boolean isTelStatus() { return false; }

    public void setArea(java.lang.String a0) { }

    public void setAreaCode(java.lang.String a0) { }

    public void setDegree(java.lang.String a0) { }

    public void setDomicile(java.lang.String a0) { }

    public void setFirstNickname(boolean a0) { }

    public void setIsVolunteer(int a0) { }

    public void setLeague(java.lang.String a0) { }

    public void setMajor(java.lang.String a0) { }

    public void setNation(java.lang.String a0) { }

    public void setOccupation(java.lang.String a0) { }

    public void setPolice(java.lang.String a0) { }

    public void setPoliceCode(java.lang.String a0) { }

    public void setReferrer(java.lang.String a0) { }

    public void setResidencet(java.lang.String a0) { }

    public void setResume(java.lang.String a0) { }

    public void setSpecialty(java.lang.String a0) { }

    public void setTelephone(java.lang.String a0) { }

    public void setUavStatus(int a0) { }

    public void setUserGroups(java.util.List a0) { }

    public void setWorkUnit(java.lang.String a0) { }
}
