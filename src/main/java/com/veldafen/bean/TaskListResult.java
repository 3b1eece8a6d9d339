/*
 * Holds one patrol task as a plain data carrier, with its text fields, time values, location
 * objects, people, files and a nested block of subtask counts. Each field has a getter and setter
 * that store and return it as given, with one exception: getLocationList2 returns locationList
 * when locationList2 is null. The inner class SubTaskStatusCount groups eight counters and is
 * reached through taskStatusCount. toString builds a text dump for logging that covers most, but
 * not all, of the fields.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 巡逻列表的结果集合
 */

public class TaskListResult {
    /**
     * Fields have no access modifier, so same-package code can reach them directly; doing so skips
     * the locationList2 fallback in its getter.
     */
    int id;
    String type;
    String category;
    String subCategory;
    String subject;
    String description;
    String targetAddr;
    /**
     * locationAddr and closedLocation are single LocationList values, while locationList and
     * locationList2 are lists of them. Each may be null.
     */
    LocationList locationAddr;
    String abortedReason;
    List<LocationList> locationList;
    List<LocationList> locationList2;
    /**
     * The begin/end pair and the receive begin/end pair are stored independently; no code here
     * checks that a begin value is not later than its end.
     */
    long beginTime;
    long endTime;
    /**
     * maxScore and numOfPeople read 0 until set, which cannot be told apart from a real 0.
     */
    int maxScore;
    int numOfPeople;
    /**
     * creator and publisher are int values. publisherRealName, publishRemark and publisherOrgName
     * are separate strings and are not derived from publisher.
     */
    int creator;
    int publisher;
    String publisherRealName;
    String publishRemark;
    String publisherOrgName;
    /**
     * taskStatus is a free string; nothing here limits it to fixed values.
     */
    String taskStatus;
    /**
     * createdTime and createdTimeText are separate fields; setting one does not update the other.
     */
    long createdTime;
    String categoryName;
    String subCategoryName;
    String createdTimeText;
    long publishTime;
    long receiveBeginTime;
    long receiveEndTime;
    /**
     * leader is one string and leaderList is a separate list; nothing keeps them consistent.
     */
    String leader;
    List<LeaderList> leaderList;
    List<UserScope> userScopeList;
    /**
     * May be null, so callers reading counts need to check it before calling its getters, or a
     * NullPointerException follows.
     */
    SubTaskStatusCount taskStatusCount;
    /**
     * This completedCount is distinct from SubTaskStatusCount.completedCount inside
     * taskStatusCount, and the two can hold different values.
     */
    int completedCount;
    LocationList closedLocation;
    /**
     * routes is kept as one string; no code here parses it.
     */
    String routes;
    /**
     * fileUploads holds FileModel objects and fileIds holds strings; nothing here relates the two
     * lists to each other.
     */
    List<FileModel> fileUploads;
    List<String> fileIds;

    /**
     * Like the other list getters, returns the stored list itself rather than a copy, so caller
     * edits change this object.
     */
    public List<String> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public List<FileModel> getFileUploads() {
        return fileUploads;
    }

    public void setFileUploads(List<FileModel> fileUploads) {
        this.fileUploads = fileUploads;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public String getPublisherOrgName() {
        return publisherOrgName;
    }

    public void setPublisherOrgName(String publisherOrgName) {
        this.publisherOrgName = publisherOrgName;
    }

    public List<UserScope> getUserScopeList() {
        return userScopeList;
    }
    public void setUserScopeList(List<UserScope> userScopeList) {
        this.userScopeList = userScopeList;
    }

    public String getAbortedReason() {
        return abortedReason;
    }

    public void setAbortedReason(String abortedReason) {
        this.abortedReason = abortedReason;
    }

    public String getRoutes() {
        return routes;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public LocationList getClosedLocation() {
        return closedLocation;
    }

    public void setClosedLocation(LocationList closedLocation) {
        this.closedLocation = closedLocation;
    }

    // Falls back to locationList when locationList2 is absent
    public List<LocationList> getLocationList2() {
        // When locationList2 is null, the same list object as locationList is returned, so edits
        // through this result change locationList. Example: with locationList [a, b] and
        // locationList2 null, it returns [a, b]; after setLocationList2([c]) it returns [c]; after
        // setLocationList2(null) it returns [a, b] again. An empty but non-null locationList2 is
        // returned as is, without fallback.
        return locationList2 == null ? locationList : locationList2;
    }

    /**
     * Passing null does not clear the list seen through getLocationList2; it switches that getter
     * back to locationList.
     */
    public void setLocationList2(List<LocationList> locationList2) {
        this.locationList2 = locationList2;
    }

    public LocationList getLocationAddr() {
        return locationAddr;
    }

    public void setLocationAddr(LocationList locationAddr) {
        this.locationAddr = locationAddr;
    }

    public List<LeaderList> getLeaderList() {
        return leaderList;
    }

    public void setLeaderList(List<LeaderList> leaderList) {
        this.leaderList = leaderList;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    /**
     * Returns the raw locationList with no fallback, unlike getLocationList2.
     */
    public List<LocationList> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationList> locationList) {
        this.locationList = locationList;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getReceiveBeginTime() {
        return receiveBeginTime;
    }

    public void setReceiveBeginTime(long receiveBeginTime) {
        this.receiveBeginTime = receiveBeginTime;
    }

    public long getReceiveEndTime() {
        return receiveEndTime;
    }

    public void setReceiveEndTime(long receiveEndTime) {
        this.receiveEndTime = receiveEndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPublisherRealName() {
        return publisherRealName;
    }

    public void setPublisherRealName(String publisherRealName) {
        this.publisherRealName = publisherRealName;
    }

    public String getPublishRemark() {
        return publishRemark;
    }

    public void setPublishRemark(String publishRemark) {
        this.publishRemark = publishRemark;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCreatedTimeText() {
        return createdTimeText;
    }

    public void setCreatedTimeText(String createdTimeText) {
        this.createdTimeText = createdTimeText;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetAddr() {
        return targetAddr;
    }

    public void setTargetAddr(String targetAddr) {
        this.targetAddr = targetAddr;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getNumOfPeople() {
        return numOfPeople;
    }

    public void setNumOfPeople(int numOfPeople) {
        this.numOfPeople = numOfPeople;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public SubTaskStatusCount getTaskStatusCount() {
        return taskStatusCount;
    }

    /**
     * The parameter name differs from the field, but the value is stored in taskStatusCount; null
     * is accepted.
     */
    public void setTaskStatusCount(SubTaskStatusCount subTaskStatusCount) {
        this.taskStatusCount = subTaskStatusCount;
    }

    @Override
    public String toString() {
        // Prints raw fields, so locationList2 shows null even when getLocationList2 would return
        // locationList. taskStatusCount, fileUploads and fileIds are left out, and nested objects
        // print through their own toString.
        return "TaskListResult{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", subject='" + subject + '\'' +
                ", description='" + description + '\'' +
                ", targetAddr='" + targetAddr + '\'' +
                ", locationAddr=" + locationAddr +
                ", abortedReason='" + abortedReason + '\'' +
                ", locationList=" + locationList +
                ", locationList2=" + locationList2 +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", maxScore=" + maxScore +
                ", numOfPeople=" + numOfPeople +
                ", creator=" + creator +
                ", publisher=" + publisher +
                ", publisherRealName='" + publisherRealName + '\'' +
                ", publishRemark='" + publishRemark + '\'' +
                ", publisherOrgName='" + publisherOrgName + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", createdTime=" + createdTime +
                ", categoryName='" + categoryName + '\'' +
                ", subCategoryName='" + subCategoryName + '\'' +
                ", createdTimeText='" + createdTimeText + '\'' +
                ", publishTime=" + publishTime +
                ", receiveBeginTime=" + receiveBeginTime +
                ", receiveEndTime=" + receiveEndTime +
                ", leader='" + leader + '\'' +
                ", leaderList=" + leaderList +
                ", userScopeList=" + userScopeList +
                ", completedCount=" + completedCount +
                ", closedLocation=" + closedLocation +
                ", routes='" + routes + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing TaskListResult, and
     * creating one from outside needs task.new SubTaskStatusCount(). Its eight int counters start
     * at 0 and are stored as given; no total or cross-check is computed.
     */
    public class SubTaskStatusCount {
        int cancelledCount;
        int completedCount;
        int confirmedCount;
        int executingCount;
        int notCompletedCount;
        int notExecutedCount;

        int notGrabbedCount;
        int notSubmitCount;

        /**
         * Each counter getter returns the raw int; summing them for a total is left to callers.
         */
        public int getCancelledCount() {
            return cancelledCount;
        }

        public void setCancelledCount(int cancelledCount) {
            this.cancelledCount = cancelledCount;
        }

        public int getCompletedCount() {
            return completedCount;
        }

        public void setCompletedCount(int completedCount) {
            this.completedCount = completedCount;
        }

        public int getConfirmedCount() {
            return confirmedCount;
        }

        public void setConfirmedCount(int confirmedCount) {
            this.confirmedCount = confirmedCount;
        }

        public int getExecutingCount() {
            return executingCount;
        }

        public void setExecutingCount(int executingCount) {
            this.executingCount = executingCount;
        }

        public int getNotCompletedCount() {
            return notCompletedCount;
        }

        public void setNotCompletedCount(int notCompletedCount) {
            this.notCompletedCount = notCompletedCount;
        }

        public int getNotExecutedCount() {
            return notExecutedCount;
        }

        public void setNotExecutedCount(int notExecutedCount) {
            this.notExecutedCount = notExecutedCount;
        }

        public int getNotGrabbedCount() {
            return notGrabbedCount;
        }

        public void setNotGrabbedCount(int notGrabbedCount) {
            this.notGrabbedCount = notGrabbedCount;
        }

        public int getNotSubmitCount() {
            return notSubmitCount;
        }

        public void setNotSubmitCount(int notSubmitCount) {
            this.notSubmitCount = notSubmitCount;
        }
    }
}
