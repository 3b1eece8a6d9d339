package com.veldafen.bean;

public class RegisterBean {

    private int addressType;
    private java.lang.String area;
    private int authResult;
    private int authType;
    private java.lang.String birthday;
    private java.lang.String busRoute;
    private java.lang.String busStation;
    private java.lang.String card;
    private java.lang.String cardBack;
    private java.lang.String cardFront;
    private java.lang.String cardPhoto;
    private java.lang.String code;
    private java.lang.String degree;
    private java.lang.String domicile;
    private java.lang.String domicileAddress;
    private java.lang.String email;
    private java.lang.String emergency;
    private java.lang.String faceIccardPath;
    private java.lang.String iccards;
    private int isVolunteer;
    private java.lang.String league;
    private java.lang.String major;
    private java.lang.String nation;
    private java.lang.String occupation;
    private java.lang.String phone;
    private java.lang.String police;
    private java.lang.String pwd;
    private java.lang.String realName;
    private java.lang.String referrer;
    private boolean registerAgain;
    private java.lang.String residencet;
    private java.lang.String resume;
    private java.lang.String sex;
    private java.lang.String specialty;
    private java.lang.String traffic;
    private int uavType;
    private java.lang.String userGroups;
    private java.lang.String username;
    private java.lang.String workUnit;
    private java.lang.String workUnitAddrCode;
    private java.lang.String workUnitAddress;
    private java.lang.String workUnitName;

    public int getAddressType() { return addressType; }

    public int getAuthType() { return authType; }

    public java.lang.String getBirthday() { return birthday; }

    public java.lang.String getBusRoute() { return busRoute; }

    public java.lang.String getBusStation() { return busStation; }

    public java.lang.String getCard() { return card; }

    public java.lang.String getCardPhoto() { return cardPhoto; }

    public java.lang.String getDomicile() { return domicile; }

    public java.lang.String getDomicileAddress() { return domicileAddress; }

    public java.lang.String getEmail() { return email; }

    public java.lang.String getEmergency() { return emergency; }

    public java.lang.String getIccards() { return iccards; }

    public int getIsVolunteer() { return isVolunteer; }

    public java.lang.String getMajor() { return major; }

    public java.lang.String getRealName() { return realName; }

    public java.lang.String getReferrer() { return referrer; }

    public java.lang.String getResume() { return resume; }

    public java.lang.String getSex() { return sex; }

    public java.lang.String getSpecialty() { return specialty; }

    public java.lang.String getTraffic() { return traffic; }

    public int getUavType() { return uavType; }

    public java.lang.String getUserGroups() { return userGroups; }

    public java.lang.String getUsername() { return username; }

    public java.lang.String getWorkUnit() { return workUnit; }

    public java.lang.String getWorkUnitAddrCode() { return workUnitAddrCode; }

    public java.lang.String getWorkUnitAddress() { return workUnitAddress; }

    public java.lang.String getWorkUnitName() { return workUnitName; }

    public void setAddressType(int a0) { this.addressType = a0; }

    public void setAddressType(java.lang.String a0) { this.addressType = a0 == null || a0.isEmpty() ? 0 : Integer.parseInt(a0); }

    public void setArea(java.lang.String a0) { this.area = a0; }

    public void setAuthResult(int a0) { this.authResult = a0; }

    public void setAuthType(int a0) { this.authType = a0; }

    public void setAuthType(java.lang.String a0) { this.authType = a0 == null || a0.isEmpty() ? 0 : Integer.parseInt(a0); }

    public void setBirthday(java.lang.String a0) { this.birthday = a0; }

    public void setBusRoute(java.lang.String a0) { this.busRoute = a0; }

    public void setBusStation(java.lang.String a0) { this.busStation = a0; }

    public void setCard(java.lang.String a0) { this.card = a0; }

    public void setCardBack(java.lang.String a0) { this.cardBack = a0; }

    public void setCardFront(java.lang.String a0) { this.cardFront = a0; }

    public void setCardPhoto(java.lang.String a0) { this.cardPhoto = a0; }

    public void setCode(java.lang.String a0) { this.code = a0; }

    public void setDegree(java.lang.String a0) { this.degree = a0; }

    public void setDomicile(java.lang.String a0) { this.domicile = a0; }

    public void setDomicileAddress(java.lang.String a0) { this.domicileAddress = a0; }

    public void setEmail(java.lang.String a0) { this.email = a0; }

    public void setEmergency(java.lang.String a0) { this.emergency = a0; }

    public void setFaceIccardPath(java.lang.String a0) { this.faceIccardPath = a0; }

    public void setIccards(java.lang.String a0) { this.iccards = a0; }

    public void setLeague(java.lang.String a0) { this.league = a0; }

    public void setMajor(java.lang.String a0) { this.major = a0; }

    public void setNation(java.lang.String a0) { this.nation = a0; }

    public void setOccupation(java.lang.String a0) { this.occupation = a0; }

    public void setPhone(java.lang.String a0) { this.phone = a0; }

    public void setPolice(java.lang.String a0) { this.police = a0; }

    public void setPwd(java.lang.String a0) { this.pwd = a0; }

    public void setRealName(java.lang.String a0) { this.realName = a0; }

    public void setReferrer(java.lang.String a0) { this.referrer = a0; }

    public void setRegisterAgain(boolean a0) { this.registerAgain = a0; }

    public void setResidencet(java.lang.String a0) { this.residencet = a0; }

    public void setResume(java.lang.String a0) { this.resume = a0; }

    public void setSex(java.lang.String a0) { this.sex = a0; }

    public void setSpecialty(java.lang.String a0) { this.specialty = a0; }

    public void setTraffic(java.lang.String a0) { this.traffic = a0; }

    public void setUavType(int a0) { this.uavType = a0; }

    public void setUserGroups(java.lang.String a0) { this.userGroups = a0; }

    public void setUsername(java.lang.String a0) { this.username = a0; }

    public void setWorkUnit(java.lang.String a0) { this.workUnit = a0; }

    public void setWorkUnitAddrCode(java.lang.String a0) { this.workUnitAddrCode = a0; }

    public void setWorkUnitAddress(java.lang.String a0) { this.workUnitAddress = a0; }

    public void setWorkUnitName(java.lang.String a0) { this.workUnitName = a0; }
}
