/*
 * Holds a user profile record, with task, notice and group lists, as plain fields with accessors
 * and no logic linking them. About half the fields have only a getter, so within this class they
 * keep Java defaults (null, 0, false, 0.0f) until filled by code that writes fields directly; the
 * rest also have setters. Display values and their code counterparts, such as degree and
 * degreeCode, are set independently, and nothing keeps them consistent. No call order is required,
 * but the List and task getters hand out the stored references, so that state is shared with
 * callers.
 */
package com.veldafen.bean;

import java.util.List;

public class AttachUserResult {

    /**
     * Each display value such as area sits beside a matching code field such as areaCode; setting
     * one never updates the other, so a caller changing a region must call both setters.
     */
    private String area;
    private String areaCode;
    private int authResult;
    private int authType;
    private String birthday;
    private String card;
    private String cardBack;
    private String cardFront;
    private String cardPhoto;
    private String cardPhotoOpenKey;
    /**
     * count, noReads and totalIntegral are kept as text rather than numbers, so a caller doing
     * arithmetic must parse them and handle null while they are unset.
     */
    private String count;
    private String createdTime;
    private String degree;
    private String degreeCode;
    private String domicile;
    /**
     * firstLogin has no setter here while firstNickname does; both read false by default.
     */
    private boolean firstLogin;
    private boolean firstNickname;
    private boolean fsrw;
    private boolean integrity;
    private int isVolunteer;
    private String league;
    private String leagueCode;
    private String logo;
    private String major;
    /**
     * A float keeps about seven significant digits, so large totals can lose their last decimals;
     * unset it reads 0.0f.
     */
    private float mileageCount;
    private String name;
    private String nation;
    private String nationCode;
    private String noReads;
    private String occupation;
    private String occupationCode;
    private String pcsCode;
    private String police;
    private String policeCode;
    private String privacyVersion;
    private boolean pttgg;
    private boolean pttgx;
    private String realName;
    private String referrer;
    private boolean resetPwd;
    private String resetPwdMsg;
    private String residencet;
    /**
     * The list fields stay null until assigned, so callers must check for null before iterating
     * rather than expect an empty list.
     */
    private List<NoticeBean> results;
    private String resume;
    private String sex;
    private String specialty;
    private List<MyUsualTaskList> subTaskList;
    private TaskListResult task;
    private List<MyPublishTaskList> taskList;
    private boolean telStatus;
    private String telephone;
    private String totalIntegral;
    private int type;
    private int uavStatus;
    private List<UserGroup> userGroups;
    private String username;
    private String workUnit;

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getAuthResult() {
        return authResult;
    }

    public int getAuthType() {
        return authType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCard() {
        return card;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCardFront() {
        return cardFront;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public String getCardPhotoOpenKey() {
        return cardPhotoOpenKey;
    }

    public String getCount() {
        return count;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public String getDomicile() {
        return domicile;
    }

    /**
     * integrity, pttgg and pttgx are read through get-prefixed methods, while firstLogin,
     * firstNickname, fsrw, resetPwd and telStatus use is-prefixed ones; either way the stored
     * primitive is returned unchanged.
     */
    public boolean getIntegrity() {
        return integrity;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public String getLeague() {
        return league;
    }

    public String getLeagueCode() {
        return leagueCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getMajor() {
        return major;
    }

    public float getMileageCount() {
        return mileageCount;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getNoReads() {
        return noReads;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getPcsCode() {
        return pcsCode;
    }

    public String getPolice() {
        return police;
    }

    public String getPoliceCode() {
        return policeCode;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public boolean getPttgg() {
        return pttgg;
    }

    public boolean getPttgx() {
        return pttgx;
    }

    public String getRealName() {
        return realName;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getResetPwdMsg() {
        return resetPwdMsg;
    }

    public String getResidencet() {
        return residencet;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object; the same holds for getSubTaskList, getTaskList, getTask and
     * getUserGroups.
     */
    public List<NoticeBean> getResults() {
        return results;
    }

    public String getResume() {
        return resume;
    }

    public String getSex() {
        return sex;
    }

    public String getSpecialty() {
        return specialty;
    }

    public List<MyUsualTaskList> getSubTaskList() {
        return subTaskList;
    }

    public TaskListResult getTask() {
        return task;
    }

    public List<MyPublishTaskList> getTaskList() {
        return taskList;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public int getType() {
        return type;
    }

    public int getUavStatus() {
        return uavStatus;
    }

    public List<UserGroup> getUserGroups() {
        return userGroups;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isFirstNickname() {
        return firstNickname;
    }

    public boolean isFsrw() {
        return fsrw;
    }

    public boolean isResetPwd() {
        return resetPwd;
    }

    public boolean isTelStatus() {
        return telStatus;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * The code setters for degreeCode, leagueCode, nationCode and occupationCode only store text;
     * they neither look up nor change degree, league, nation or occupation.
     */
    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public void setLeagueCode(String leagueCode) {
        this.leagueCode = leagueCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public void setFirstNickname(boolean firstNickname) {
        this.firstNickname = firstNickname;
    }

    /**
     * Stored as an int flag with no range check, so any value, such as 2 or -1, is kept as given.
     */
    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public void setPoliceCode(String policeCode) {
        this.policeCode = policeCode;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Any int passed is kept; no range is enforced here.
     */
    public void setUavStatus(int uavStatus) {
        this.uavStatus = uavStatus;
    }

    /**
     * The list passed in is stored as the same reference, so later changes made by the caller show
     * through getUserGroups; its elements are not inspected here.
     */
    public void setUserGroups(List userGroups) {
        this.userGroups = userGroups;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
