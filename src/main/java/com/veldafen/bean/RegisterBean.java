package com.veldafen.bean;

public class RegisterBean {

    public java.lang.String getAddressType() { return null; }

    public java.lang.String getAuthType() { return null; }

    public java.lang.String getBirthday() { return null; }

    public java.lang.String getBusRoute() { return null; }

    public java.lang.String getBusStation() { return null; }

    public java.lang.String getCard() { return null; }

    public java.lang.String getCardPhoto() { return null; }

    public java.lang.String getDomicile() { return null; }

    public java.util.List<java.lang.Object> getDomicileAddress() { return null; }

    public java.lang.String getEmail() { return null; }

    public java.lang.String getEmergency() { return null; }

    public java.util.List<java.lang.Object> getIccards() { return null; }

    public java.lang.String getIsVolunteer() { return null; }

    public java.lang.String getMajor() { return null; }

    public java.lang.String getRealName() { return null; }

    public java.lang.String getReferrer() { return null; }

    public java.lang.String getResume() { return null; }

    public java.lang.String getSex() { return null; }

    public java.lang.String getSpecialty() { return null; }

    public java.lang.String getTraffic() { return null; }

    public java.lang.String getUavType() { return null; }

    public java.util.List<com.veldafen.bean.UserGroup> getUserGroups() { return null; }

    public java.lang.String getUsername() { return null; }

    public java.lang.String getWorkUnit() { return null; }

    public java.lang.String getWorkUnitAddrCode() { return null; }

    public java.util.List<java.lang.Object> getWorkUnitAddress() { return null; }

    public java.lang.String getWorkUnitName() { return null; }

    public void setAddressType(int a0) { }

    public void setAddressType(java.lang.String a0) { }

    public void setArea(java.lang.String a0) { }

    public void setAuthResult(int a0) { }

    public void setAuthType(int a0) { }

    public void setAuthType(java.lang.String a0) { }

    public void setBirthday(java.lang.String a0) { }

    public void setBusRoute(java.lang.String a0) { }

    public void setBusStation(java.lang.String a0) { }

    public void setCard(java.lang.String a0) { }

    public void setCardBack(java.lang.String a0) { }

    public void setCardFront(java.lang.String a0) { }

    public void setCardPhoto(java.lang.String a0) { }

    public void setCode(java.lang.String a0) { }

    public void setDegree(java.lang.String a0) { }

    public void setDomicile(java.lang.String a0) { }

    public void setDomicileAddress(java.lang.String a0) { }

    public void setEmail(java.lang.String a0) { }

    public void setEmergency(java.lang.String a0) { }

    public void setFaceIccardPath(java.lang.String a0) { }

    public void setIccards(java.lang.String a0) { }

    public void setLeague(java.lang.String a0) { }

    public void setMajor(java.lang.String a0) { }

    public void setNation(java.lang.String a0) { }

    public void setOccupation(java.lang.String a0) { }

    public void setPhone(java.lang.String a0) { }

    public void setPolice(java.lang.String a0) { }

    public void setPwd(java.lang.String a0) { }

    public void setRealName(java.lang.String a0) { }

    public void setReferrer(java.lang.String a0) { }

    public void setRegisterAgain(boolean a0) { }

    public void setResidencet(java.lang.String a0) { }

    public void setResume(java.lang.String a0) { }

    public void setSex(java.lang.String a0) { }

    public void setSpecialty(java.lang.String a0) { }

    public void setTraffic(java.lang.String a0) { }

    public void setUavType(int a0) { }

    public void setUserGroups(java.lang.String a0) { }

    public void setUsername(java.lang.String a0) { }

    public void setWorkUnit(java.lang.String a0) { }

    public void setWorkUnitAddrCode(java.lang.String a0) { }

    public void setWorkUnitAddress(java.lang.String a0) { }

    public void setWorkUnitName(java.lang.String a0) { }
}
