package com.veldafen.bean;

public class AttachUserResult {

    private java.lang.String area;
    private java.lang.String areaCode;
    private int authResult;
    private int authType;
    private java.lang.String birthday;
    private java.lang.String card;
    private java.lang.String cardBack;
    private java.lang.String cardFront;
    private java.lang.String cardPhoto;
    private java.lang.String cardPhotoOpenKey;
    private java.lang.String count;
    private java.lang.String createdTime;
    private java.lang.String degree;
    private java.lang.String degreeCode;
    private java.lang.String domicile;
    private boolean firstLogin;
    private boolean firstNickname;
    private boolean fsrw;
    private boolean integrity;
    private int isVolunteer;
    private java.lang.String league;
    private java.lang.String leagueCode;
    private java.lang.String logo;
    private java.lang.String major;
    private float mileageCount;
    private java.lang.String name;
    private java.lang.String nation;
    private java.lang.String nationCode;
    private java.lang.String noReads;
    private java.lang.String occupation;
    private java.lang.String occupationCode;
    private java.lang.String pcsCode;
    private java.lang.String police;
    private java.lang.String policeCode;
    private java.lang.String privacyVersion;
    private boolean pttgg;
    private boolean pttgx;
    private java.lang.String realName;
    private java.lang.String referrer;
    private boolean resetPwd;
    private java.lang.String resetPwdMsg;
    private java.lang.String residencet;
    private java.util.List<com.veldafen.bean.NoticeBean> results;
    private java.lang.String resume;
    private java.lang.String sex;
    private java.lang.String specialty;
    private java.util.List<com.veldafen.bean.MyUsualTaskList> subTaskList;
    private com.veldafen.bean.TaskListResult task;
    private java.util.List<com.veldafen.bean.MyPublishTaskList> taskList;
    private boolean telStatus;
    private java.lang.String telephone;
    private java.lang.String totalIntegral;
    private int type;
    private int uavStatus;
    private java.util.List<com.veldafen.bean.UserGroup> userGroups;
    private java.lang.String username;
    private java.lang.String workUnit;

    public java.lang.String getArea() { return area; }

    public java.lang.String getAreaCode() { return areaCode; }

    public int getAuthResult() { return authResult; }

    public int getAuthType() { return authType; }

    public java.lang.String getBirthday() { return birthday; }

    public java.lang.String getCard() { return card; }

    public java.lang.String getCardBack() { return cardBack; }

    public java.lang.String getCardFront() { return cardFront; }

    public java.lang.String getCardPhoto() { return cardPhoto; }

    public java.lang.String getCardPhotoOpenKey() { return cardPhotoOpenKey; }

    public java.lang.String getCount() { return count; }

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getDegree() { return degree; }

    public java.lang.String getDegreeCode() { return degreeCode; }

    public java.lang.String getDomicile() { return domicile; }

    public boolean getIntegrity() { return integrity; }

    public int getIsVolunteer() { return isVolunteer; }

    public java.lang.String getLeague() { return league; }

    public java.lang.String getLeagueCode() { return leagueCode; }

    public java.lang.String getLogo() { return logo; }

    public java.lang.String getMajor() { return major; }

    public float getMileageCount() { return mileageCount; }

    public java.lang.String getName() { return name; }

    public java.lang.String getNation() { return nation; }

    public java.lang.String getNationCode() { return nationCode; }

    public java.lang.String getNoReads() { return noReads; }

    public java.lang.String getOccupation() { return occupation; }

    public java.lang.String getOccupationCode() { return occupationCode; }

    public java.lang.String getPcsCode() { return pcsCode; }

    public java.lang.String getPolice() { return police; }

    public java.lang.String getPoliceCode() { return policeCode; }

    public java.lang.String getPrivacyVersion() { return privacyVersion; }

    public boolean getPttgg() { return pttgg; }

    public boolean getPttgx() { return pttgx; }

    public java.lang.String getRealName() { return realName; }

    public java.lang.String getReferrer() { return referrer; }

    public java.lang.String getResetPwdMsg() { return resetPwdMsg; }

    public java.lang.String getResidencet() { return residencet; }

    public java.util.List<com.veldafen.bean.NoticeBean> getResults() { return results; }

    public java.lang.String getResume() { return resume; }

    public java.lang.String getSex() { return sex; }

    public java.lang.String getSpecialty() { return specialty; }

    public java.util.List<com.veldafen.bean.MyUsualTaskList> getSubTaskList() { return subTaskList; }

    public com.veldafen.bean.TaskListResult getTask() { return task; }

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return taskList; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getTotalIntegral() { return totalIntegral; }

    public int getType() { return type; }

    public int getUavStatus() { return uavStatus; }

    public java.util.List<com.veldafen.bean.UserGroup> getUserGroups() { return userGroups; }

    public java.lang.String getUsername() { return username; }

    public java.lang.String getWorkUnit() { return workUnit; }

    public boolean isFirstLogin() { return firstLogin; }

    public boolean isFirstNickname() { return firstNickname; }

    public boolean isFsrw() { return fsrw; }

    public boolean isResetPwd() { return resetPwd; }

    public boolean isTelStatus() { return telStatus; }

    public void setArea(java.lang.String a0) { this.area = a0; }

    public void setAreaCode(java.lang.String a0) { this.areaCode = a0; }

    public void setDegree(java.lang.String a0) { this.degree = a0; }

    public void setDomicile(java.lang.String a0) { this.domicile = a0; }

    public void setFirstNickname(boolean a0) { this.firstNickname = a0; }

    public void setIsVolunteer(int a0) { isVolunteer = a0; }

    public void setLeague(java.lang.String a0) { this.league = a0; }

    public void setMajor(java.lang.String a0) { this.major = a0; }

    public void setNation(java.lang.String a0) { this.nation = a0; }

    public void setOccupation(java.lang.String a0) { this.occupation = a0; }

    public void setPolice(java.lang.String a0) { this.police = a0; }

    public void setPoliceCode(java.lang.String a0) { this.policeCode = a0; }

    public void setReferrer(java.lang.String a0) { this.referrer = a0; }

    public void setResidencet(java.lang.String a0) { this.residencet = a0; }

    public void setResume(java.lang.String a0) { this.resume = a0; }

    public void setSpecialty(java.lang.String a0) { this.specialty = a0; }

    public void setTelephone(java.lang.String a0) { this.telephone = a0; }

    public void setUavStatus(int a0) { this.uavStatus = a0; }

    public void setUserGroups(java.util.List a0) { this.userGroups = a0; }

    public void setWorkUnit(java.lang.String a0) { this.workUnit = a0; }
}
