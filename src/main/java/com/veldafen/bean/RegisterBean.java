/*
 * Collects registration form values as plain fields, with two setters that turn optional text into
 * numbers. setAddressType and setAuthType each have an int overload and a String overload; the
 * String form maps null or an empty string to 0 and otherwise parses the text. Several fields,
 * among them pwd, phone, code and area, have setters but no getter, so nothing in this class reads
 * them back. userGroups is a single String here, unlike the list that AttachUserResult holds.
 */
package com.veldafen.bean;

public class RegisterBean {

    /**
     * addressType and authType default to 0, the same value the String setters give for missing
     * input, so an unset field and a blank one look alike.
     */
    private int addressType;
    private String area;
    private int authResult;
    private int authType;
    private String birthday;
    private String busRoute;
    private String busStation;
    private String card;
    private String cardBack;
    private String cardFront;
    private String cardPhoto;
    private String code;
    private String degree;
    private String domicile;
    private String domicileAddress;
    private String email;
    private String emergency;
    private String faceIccardPath;
    private String iccards;
    /**
     * isVolunteer is an int rather than a boolean, so values other than 0 and 1 are stored as
     * given.
     */
    private int isVolunteer;
    private String league;
    private String major;
    private String nation;
    private String occupation;
    private String phone;
    private String police;
    private String pwd;
    private String realName;
    private String referrer;
    /**
     * registerAgain has only a setter and reads false until set.
     */
    private boolean registerAgain;
    private String residencet;
    private String resume;
    private String sex;
    private String specialty;
    private String traffic;
    private int uavType;
    /**
     * Holds all groups in one String; this class never splits or validates it.
     */
    private String userGroups;
    private String username;
    private String workUnit;
    private String workUnitAddrCode;
    private String workUnitAddress;
    private String workUnitName;

    public int getAddressType() {
        return addressType;
    }

    public int getAuthType() {
        return authType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public String getBusStation() {
        return busStation;
    }

    public String getCard() {
        return card;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public String getDomicile() {
        return domicile;
    }

    public String getDomicileAddress() {
        return domicileAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergency() {
        return emergency;
    }

    public String getIccards() {
        return iccards;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    /**
     * Stores the value as is; unlike setAuthType, there is no String overload, so callers must
     * parse text themselves.
     */
    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public String getMajor() {
        return major;
    }

    public String getRealName() {
        return realName;
    }

    public String getReferrer() {
        return referrer;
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

    public String getTraffic() {
        return traffic;
    }

    public int getUavType() {
        return uavType;
    }

    public String getUserGroups() {
        return userGroups;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getWorkUnitAddrCode() {
        return workUnitAddrCode;
    }

    public String getWorkUnitAddress() {
        return workUnitAddress;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    /**
     * Null and "" both yield 0, "3" yields 3, and "-1" yields -1; text with spaces or letters,
     * such as " 3" or "x", or a number beyond the int range makes Integer.parseInt throw
     * NumberFormatException, leaving addressType unchanged.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType == null || addressType.isEmpty() ? 0 : Integer.parseInt(addressType);
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    /**
     * The int overload is chosen for int arguments; a null literal can only match the String
     * overload, which turns it into 0.
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * Follows the same rule as setAddressType(String): "2" gives 2, null gives 0, and "2.0" throws
     * NumberFormatException before the field is written.
     */
    public void setAuthType(String authType) {
        this.authType = authType == null || authType.isEmpty() ? 0 : Integer.parseInt(authType);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public void setBusStation(String busStation) {
        this.busStation = busStation;
    }

    /**
     * card, cardFront, cardBack and cardPhoto are separate strings; only card and cardPhoto have
     * getters here.
     */
    public void setCard(String card) {
        this.card = card;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public void setDomicileAddress(String domicileAddress) {
        this.domicileAddress = domicileAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public void setFaceIccardPath(String faceIccardPath) {
        this.faceIccardPath = faceIccardPath;
    }

    public void setIccards(String iccards) {
        this.iccards = iccards;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setRegisterAgain(boolean registerAgain) {
        this.registerAgain = registerAgain;
    }

    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setUavType(int uavType) {
        this.uavType = uavType;
    }

    /**
     * Stores the whole group text as one value, whereas AttachUserResult.setUserGroups takes a
     * list.
     */
    public void setUserGroups(String userGroups) {
        this.userGroups = userGroups;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    /**
     * workUnitAddrCode, workUnitAddress and workUnitName are set independently of workUnit; none
     * of them is derived from another.
     */
    public void setWorkUnitAddrCode(String workUnitAddrCode) {
        this.workUnitAddrCode = workUnitAddrCode;
    }

    public void setWorkUnitAddress(String workUnitAddress) {
        this.workUnitAddress = workUnitAddress;
    }

    public void setWorkUnitName(String workUnitName) {
        this.workUnitName = workUnitName;
    }
}
