/*
 * Read-only profile record with identity, contact and card image fields, check and status fields,
 * education and work details, and a list of declared addresses. It has only getters, so each value
 * is whatever was stored when the object was filled: null for Strings and lists, 0 for ints. Dates
 * and times such as birthday, checkTime and createdTime stay Strings, and this class neither
 * parses nor validates them.
 */
package com.veldafen.bean;

public class RegisterUserInfo {

    private java.lang.String activateStatusText;
    private java.lang.String area;
    private java.lang.String birthday;
    private java.lang.String busRoute;
    private java.lang.String busStation;
    /**
     * card, cardBack, cardFront and cardPhoto are four separate Strings; this class does not link
     * them or check them against one another.
     */
    private java.lang.String card;
    private java.lang.String cardBack;
    private java.lang.String cardFront;
    private java.lang.String cardPhoto;
    private java.lang.String checkRemark;
    /**
     * checkStatus and checkStatusText are stored independently, so nothing here keeps the text in
     * step with the status value.
     */
    private java.lang.String checkStatus;
    private java.lang.String checkStatusText;
    private java.lang.String checkTime;
    private java.lang.String checker;
    private java.lang.String createdTime;
    /**
     * declareAddresses may be null as well as empty, so code that iterates it has to test for
     * both.
     */
    private java.util.List<com.veldafen.bean.AddrsBean> declareAddresses;
    private java.lang.String degreeText;
    private java.lang.String domicile;
    private java.lang.String email;
    private java.lang.String emergency;
    /**
     * idCheckStatus is a primitive int, so an unset value reads 0 and cannot be told apart from a
     * stored 0.
     */
    private int idCheckStatus;
    private java.lang.String leagueText;
    private java.lang.String major;
    private java.lang.String nation;
    private java.lang.String occupation;
    private java.lang.String orgText;
    /**
     * pairResult is a boxed Integer, unlike the int status fields, so it can be null; unboxing a
     * null value into an int throws NullPointerException.
     */
    private Integer pairResult;
    /**
     * pairSimilarity is a String, so any numeric comparison first needs the caller to parse it.
     */
    private java.lang.String pairSimilarity;
    private java.lang.String realName;
    private java.lang.String referrer;
    private java.lang.String residencet;
    private java.lang.String resume;
    private java.lang.String sexText;
    private java.lang.String specialty;
    private java.lang.String telephone;
    private java.lang.String traffic;
    private java.lang.String userGroupId;
    private java.lang.String userGroupText;
    private java.lang.String username;
    /**
     * wfStatus, like ztStatus and idCheckStatus, is a primitive int that defaults to 0.
     */
    private int wfStatus;
    private java.lang.String workUnit;
    private int ztStatus;

    public java.lang.String getActivateStatusText() { return activateStatusText; }

    public java.lang.String getArea() { return area; }

    public java.lang.String getBirthday() { return birthday; }

    public java.lang.String getBusRoute() { return busRoute; }

    public java.lang.String getBusStation() { return busStation; }

    public java.lang.String getCard() { return card; }

    public java.lang.String getCardBack() { return cardBack; }

    public java.lang.String getCardFront() { return cardFront; }

    public java.lang.String getCardPhoto() { return cardPhoto; }

    public java.lang.String getCheckRemark() { return checkRemark; }

    public java.lang.String getCheckStatus() { return checkStatus; }

    public java.lang.String getCheckStatusText() { return checkStatusText; }

    public java.lang.String getCheckTime() { return checkTime; }

    public java.lang.String getChecker() { return checker; }

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.util.List<com.veldafen.bean.AddrsBean> getDeclareAddresses() { return declareAddresses; }

    public java.lang.String getDegreeText() { return degreeText; }

    public java.lang.String getDomicile() { return domicile; }

    public java.lang.String getEmail() { return email; }

    public java.lang.String getEmergency() { return emergency; }

    public int getIdCheckStatus() { return idCheckStatus; }

    public java.lang.String getLeagueText() { return leagueText; }

    public java.lang.String getMajor() { return major; }

    public java.lang.String getNation() { return nation; }

    public java.lang.String getOccupation() { return occupation; }

    public java.lang.String getOrgText() { return orgText; }

    public Integer getPairResult() { return pairResult; }

    public java.lang.String getPairSimilarity() { return pairSimilarity; }

    public java.lang.String getRealName() { return realName; }

    public java.lang.String getReferrer() { return referrer; }

    public java.lang.String getResidencet() { return residencet; }

    public java.lang.String getResume() { return resume; }

    public java.lang.String getSexText() { return sexText; }

    public java.lang.String getSpecialty() { return specialty; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getTraffic() { return traffic; }

    public java.lang.String getUserGroupId() { return userGroupId; }

    public java.lang.String getUserGroupText() { return userGroupText; }

    public java.lang.String getUsername() { return username; }

    public int getWfStatus() { return wfStatus; }

    public java.lang.String getWorkUnit() { return workUnit; }

    public int getZtStatus() { return ztStatus; }
}
