/*
 * Mutable task record assembled one field at a time through setters and read back through getters
 * for the fields that have them. It carries the subject and description, category and sub-category
 * codes with names, two time windows, people counts, selected users and selectCaption entries with
 * their scopes, attachment paths, routes, locations and marker info. List-like values such as
 * selectUserIds or attachFilePaths are each a single String, and no setter validates or converts
 * its input, so empty, null or out-of-range values are stored as given.
 */
package com.veldafen.bean;

public class TempPublishTaskBean {

    private String addresses;
    private String attachFilePaths;
    /**
     * beginTime and endTime are primitive longs defaulting to 0; no setter checks that the begin
     * time precedes the end time.
     */
    private long beginTime;
    private String category;
    private String categoryName;
    private long createdTime;
    /**
     * delivery_method, maxScore, numOfPeople, status and ttype are primitive ints that read 0 when
     * never set, so an unset value cannot be told apart from a stored 0.
     */
    private int delivery_method;
    private String description;
    /**
     * duiCount, nowPersonCount and personRangeCount are kept as Strings, so arithmetic or
     * comparison on them needs parsing by the caller, and that parsing fails on non-numeric text.
     */
    private String duiCount;
    private long endTime;
    private int id;
    /**
     * ixmChoose and policeChoose are primitive booleans that default to false.
     */
    private boolean ixmChoose;
    private String leaders;
    private String locations;
    private String markerInfo;
    private int maxScore;
    private String nowPersonCount;
    private int numOfPeople;
    private String personRangeCount;
    private boolean policeChoose;
    /**
     * receiveBeginTime and receiveEndTime form a second time window held apart from beginTime and
     * endTime; nothing here relates the two windows.
     */
    private long receiveBeginTime;
    private long receiveEndTime;
    private String routes;
    /**
     * Selected ids and their scopes are kept in separate Strings, so the code that sets them is
     * responsible for keeping selectCaptionIds aligned with selectCaptionScopes, and selectUserIds
     * with selectUserScopes.
     */
    private String selectCaptionIds;
    private String selectCaptionScopes;
    private String selectUserIds;
    private String selectUserScopes;
    private int status;
    private String subCategory;
    private String subCategoryName;
    private String subject;
    private String tplName;
    private int ttype;
    /**
     * type is a String and ttype an int; they are stored independently with no conversion between
     * them.
     */
    private String type;
    private String userScope;

    public String getAddresses() {
        return addresses;
    }

    public String getAttachFilePaths() {
        return attachFilePaths;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDelivery_method() {
        return delivery_method;
    }

    public String getDescription() {
        return description;
    }

    public String getDuiCount() {
        return duiCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMarkerInfo() {
        return markerInfo;
    }

    public String getNowPersonCount() {
        return nowPersonCount;
    }

    public String getPersonRangeCount() {
        return personRangeCount;
    }

    public long getReceiveBeginTime() {
        return receiveBeginTime;
    }

    public long getReceiveEndTime() {
        return receiveEndTime;
    }

    public String getSelectCaptionIds() {
        return selectCaptionIds;
    }

    public String getSelectCaptionScopes() {
        return selectCaptionScopes;
    }

    public String getSelectUserIds() {
        return selectUserIds;
    }

    public String getSelectUserScopes() {
        return selectUserScopes;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubject() {
        return subject;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDelivery_method(int delivery_method) {
        this.delivery_method = delivery_method;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuiCount(String duiCount) {
        this.duiCount = duiCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Java picks this overload at compile time for an int argument; it assigns id directly with no
     * range check.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setId(String id) {
    }

    public void setIxmChoose(boolean ixmChoose) {
        this.ixmChoose = ixmChoose;
    }

    public void setLeaders(String leaders) {
        this.leaders = leaders;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public void setMarkerInfo(String markerInfo) {
        this.markerInfo = markerInfo;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setNowPersonCount(String nowPersonCount) {
        this.nowPersonCount = nowPersonCount;
    }

    public void setNumOfPeople(int numOfPeople) {
        this.numOfPeople = numOfPeople;
    }

    public void setPersonRangeCount(String personRangeCount) {
        this.personRangeCount = personRangeCount;
    }

    public void setPoliceChoose(boolean policeChoose) {
        this.policeChoose = policeChoose;
    }

    public void setReceiveBeginTime(long receiveBeginTime) {
        this.receiveBeginTime = receiveBeginTime;
    }

    public void setReceiveEndTime(long receiveEndTime) {
        this.receiveEndTime = receiveEndTime;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public void setSelectCaptionIds(String selectCaptionIds) {
        this.selectCaptionIds = selectCaptionIds;
    }

    public void setSelectCaptionScopes(String selectCaptionScopes) {
        this.selectCaptionScopes = selectCaptionScopes;
    }

    public void setSelectUserIds(String selectUserIds) {
        this.selectUserIds = selectUserIds;
    }

    public void setSelectUserScopes(String selectUserScopes) {
        this.selectUserScopes = selectUserScopes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserScope(String userScope) {
        this.userScope = userScope;
    }
}
