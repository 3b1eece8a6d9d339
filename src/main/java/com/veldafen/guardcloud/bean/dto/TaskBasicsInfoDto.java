/*
 * Holds one task's basic information, including a list of location points, and makes it Parcelable
 * so it can be flattened into a Parcel and rebuilt. writeToParcel writes the fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence; the nested TaskLocationListDTO repeats this pattern for each point, and the outer
 * class hands its list to it. Beyond the parcel code the class is a plain bean of getters, setters
 * and a JSON-like toString.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import base.BaseDto;

/**
 * Nearly every value, including counts and times such as requireNum or startTime, is a String;
 * only activityFeedbackDeadline is a long, so any numeric handling falls to callers.
 */
public class TaskBasicsInfoDto extends BaseDto implements Parcelable {

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content flag
        // Parcelable reports.
        return 0;
    }

    /**
     * Writes 33 values in a fixed sequence with no field names or tags; a Parcel is read back
     * purely by position, so this sequence must match the Parcel constructor line for line.
     * Inserting, removing or reordering a write here without the same change there shifts every
     * later read; swapping category and description, for example, would load each into the other's
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityFeedback);
        dest.writeString(activityFeedbackDict);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(endTime);
        dest.writeString(exceptionReport);
        dest.writeString(exceptionReportDict);
        dest.writeString(forcesTypeId);
        dest.writeString(integralReward);
        dest.writeString(integralThreshold);
        dest.writeString(personNumCount);
        dest.writeString(publishTime);
        dest.writeString(startTime);
        dest.writeString(subCategory);
        dest.writeString(subTaskId);
        dest.writeString(subTaskStatus);
        dest.writeString(taskId);
        // writeTypedList writes the list size and then each point through its own writeToParcel,
        // without class names; a null list is written as size -1, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(taskLocationList);
        dest.writeString(taskPersonId);
        dest.writeString(taskRuleExplain);
        dest.writeString(taskStatus);
        dest.writeString(taskTopic);
        dest.writeString(requireNum);
        dest.writeString(receiveNum);
        dest.writeString(category_dictText);
        dest.writeString(subCategory_dictText);
        dest.writeString(taskStatus_dictText);
        dest.writeString(activityFeedbackDict_dictText);
        dest.writeString(exceptionReportDict_dictText);
        dest.writeString(subTaskStatus_dictText);
        // The long comes last and must stay last in the reader too; an unset deadline travels as
        // 0.
        dest.writeLong(activityFeedbackDeadline);
    }

    /**
     * Leaves every String and the list null and the deadline 0 until setters fill them; it has to
     * be declared because adding the Parcel constructor removes Java's implicit default
     * constructor.
     */
    public TaskBasicsInfoDto(){

    }

    /**
     * Rebuilds an instance by reading the Parcel in exactly the sequence writeToParcel used; each
     * readString takes the next string slot, so these assignments mirror the writes one to one.
     */
    public TaskBasicsInfoDto(Parcel in) {
        activityFeedback = in.readString();
        activityFeedbackDict = in.readString();
        category = in.readString();
        description = in.readString();
        distance = in.readString();
        duration = in.readString();
        endTime = in.readString();
        exceptionReport = in.readString();
        exceptionReportDict = in.readString();
        forcesTypeId = in.readString();
        integralReward = in.readString();
        integralThreshold = in.readString();
        personNumCount = in.readString();
        publishTime = in.readString();
        startTime = in.readString();
        subCategory = in.readString();
        subTaskId = in.readString();
        subTaskStatus = in.readString();
        taskId = in.readString();
        // Uses the nested CREATOR to rebuild each point into a fresh ArrayList, or yields null if
        // a null list was written.
        taskLocationList=in.createTypedArrayList(TaskLocationListDTO.CREATOR);
        taskPersonId = in.readString();
        taskRuleExplain = in.readString();
        taskStatus = in.readString();
        taskTopic = in.readString();
        requireNum = in.readString();
        receiveNum = in.readString();
        category_dictText = in.readString();
        subCategory_dictText = in.readString();
        taskStatus_dictText = in.readString();
        activityFeedbackDict_dictText = in.readString();
        exceptionReportDict_dictText = in.readString();
        subTaskStatus_dictText = in.readString();
        // This readLong pairs with the writeLong at the end of writeToParcel; reading it at any
        // other position would misread the data.
        activityFeedbackDeadline = in.readLong();
    }

    /**
     * Android locates this public static field by the name CREATOR when unmarshalling the type;
     * createFromParcel delegates to the Parcel constructor and newArray allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<TaskBasicsInfoDto> CREATOR = new Creator<TaskBasicsInfoDto>() {
        @Override
        public TaskBasicsInfoDto createFromParcel(Parcel in) {
            return new TaskBasicsInfoDto(in);
        }

        @Override
        public TaskBasicsInfoDto[] newArray(int size) {
            return new TaskBasicsInfoDto[size];
        }
    };

    private String activityFeedback;
    private String activityFeedbackDict;
    private String category;
    private String description;
    private String distance;
    private String duration;
    private String endTime;
    private String exceptionReport;
    private String exceptionReportDict;
    private String forcesTypeId;
    private String integralReward;
    private String integralThreshold;
    private String personNumCount;
    private String publishTime;
    private String startTime;
    private String subCategory;
    private String subTaskId;
    private String subTaskStatus;
    private String taskId;
    /**
     * Declared as ArrayList rather than List, matching what createTypedArrayList returns in the
     * Parcel constructor.
     */
    private ArrayList<TaskLocationListDTO> taskLocationList;
    private String taskPersonId;
    private String taskRuleExplain;
    private String taskStatus;
    private String taskTopic;
    private String requireNum;
    private String receiveNum;
    /**
     * Each _dictText field travels alongside the field named by its prefix, such as category and
     * category_dictText; nothing in this class derives one from the other, so each must be set
     * separately.
     */
    private String category_dictText;
    private String subCategory_dictText;
    private String taskStatus_dictText;
    private String activityFeedbackDict_dictText;
    private String exceptionReportDict_dictText;
    private String subTaskStatus_dictText;
    /**
     * The only primitive field, so it can never be null and reads 0 when never set; this class
     * implies no unit for it.
     */
    private long activityFeedbackDeadline;

    public String getActivityFeedback() {
        return activityFeedback;
    }

    public long getActivityFeedbackDeadline() {
        return activityFeedbackDeadline;
    }

    public String getActivityFeedbackDict() {
        return activityFeedbackDict;
    }

    public String getActivityFeedbackDict_dictText() {
        return activityFeedbackDict_dictText;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExceptionReport() {
        return exceptionReport;
    }

    public String getExceptionReportDict() {
        return exceptionReportDict;
    }

    public String getExceptionReportDict_dictText() {
        return exceptionReportDict_dictText;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getIntegralReward() {
        return integralReward;
    }

    public String getIntegralThreshold() {
        return integralThreshold;
    }

    public String getPersonNumCount() {
        return personNumCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReceiveNum() {
        return receiveNum;
    }

    public String getRequireNum() {
        return requireNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubCategory_dictText() {
        return subCategory_dictText;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public String getSubTaskStatus() {
        return subTaskStatus;
    }

    public String getSubTaskStatus_dictText() {
        return subTaskStatus_dictText;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object's list.
     */
    public ArrayList<TaskLocationListDTO> getTaskLocationList() {
        return taskLocationList;
    }

    public String getTaskPersonId() {
        return taskPersonId;
    }

    public String getTaskRuleExplain() {
        return taskRuleExplain;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatus_dictText() {
        return taskStatus_dictText;
    }

    public String getTaskTopic() {
        return taskTopic;
    }

    public void setActivityFeedback(String activityFeedback) {
        this.activityFeedback = activityFeedback;
    }

    public void setActivityFeedbackDeadline(long activityFeedbackDeadline) {
        this.activityFeedbackDeadline = activityFeedbackDeadline;
    }

    public void setActivityFeedbackDict(String activityFeedbackDict) {
        this.activityFeedbackDict = activityFeedbackDict;
    }

    public void setActivityFeedbackDict_dictText(String activityFeedbackDict_dictText) {
        this.activityFeedbackDict_dictText = activityFeedbackDict_dictText;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExceptionReport(String exceptionReport) {
        this.exceptionReport = exceptionReport;
    }

    public void setExceptionReportDict(String exceptionReportDict) {
        this.exceptionReportDict = exceptionReportDict;
    }

    public void setExceptionReportDict_dictText(String exceptionReportDict_dictText) {
        this.exceptionReportDict_dictText = exceptionReportDict_dictText;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    public void setIntegralReward(String integralReward) {
        this.integralReward = integralReward;
    }

    public void setIntegralThreshold(String integralThreshold) {
        this.integralThreshold = integralThreshold;
    }

    public void setPersonNumCount(String personNumCount) {
        this.personNumCount = personNumCount;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setReceiveNum(String receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setRequireNum(String requireNum) {
        this.requireNum = requireNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategory_dictText(String subCategory_dictText) {
        this.subCategory_dictText = subCategory_dictText;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setSubTaskStatus(String subTaskStatus) {
        this.subTaskStatus = subTaskStatus;
    }

    public void setSubTaskStatus_dictText(String subTaskStatus_dictText) {
        this.subTaskStatus_dictText = subTaskStatus_dictText;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in any
     * later parcel write.
     */
    public void setTaskLocationList(ArrayList<TaskLocationListDTO> taskLocationList) {
        this.taskLocationList = taskLocationList;
    }

    public void setTaskPersonId(String taskPersonId) {
        this.taskPersonId = taskPersonId;
    }

    public void setTaskRuleExplain(String taskRuleExplain) {
        this.taskRuleExplain = taskRuleExplain;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatus_dictText(String taskStatus_dictText) {
        this.taskStatus_dictText = taskStatus_dictText;
    }

    public void setTaskTopic(String taskTopic) {
        this.taskTopic = taskTopic;
    }

    @Override
    public String toString() {
        // Strings are quoted without escaping and the deadline is bare; taskLocationList goes
        // through ArrayList.toString, which calls each point's toString, so a single point prints
        // as [{"address":"A", "latitude":"1", and so on}] and a null list prints as null.
        return "{" +
                "\"activityFeedback\":\"" +
                activityFeedback +
                "\", \"activityFeedbackDict\":\"" +
                activityFeedbackDict +
                "\", \"category\":\"" +
                category +
                "\", \"description\":\"" +
                description +
                "\", \"distance\":\"" +
                distance +
                "\", \"duration\":\"" +
                duration +
                "\", \"endTime\":\"" +
                endTime +
                "\", \"exceptionReport\":\"" +
                exceptionReport +
                "\", \"exceptionReportDict\":\"" +
                exceptionReportDict +
                "\", \"forcesTypeId\":\"" +
                forcesTypeId +
                "\", \"integralReward\":\"" +
                integralReward +
                "\", \"integralThreshold\":\"" +
                integralThreshold +
                "\", \"personNumCount\":\"" +
                personNumCount +
                "\", \"publishTime\":\"" +
                publishTime +
                "\", \"startTime\":\"" +
                startTime +
                "\", \"subCategory\":\"" +
                subCategory +
                "\", \"subTaskId\":\"" +
                subTaskId +
                "\", \"subTaskStatus\":\"" +
                subTaskStatus +
                "\", \"taskId\":\"" +
                taskId +
                "\", \"taskLocationList\":" +
                taskLocationList +
                ", \"taskPersonId\":\"" +
                taskPersonId +
                "\", \"taskRuleExplain\":\"" +
                taskRuleExplain +
                "\", \"taskStatus\":\"" +
                taskStatus +
                "\", \"taskTopic\":\"" +
                taskTopic +
                "\", \"requireNum\":\"" +
                requireNum +
                "\", \"receiveNum\":\"" +
                receiveNum +
                "\", \"category_dictText\":\"" +
                category_dictText +
                "\", \"subCategory_dictText\":\"" +
                subCategory_dictText +
                "\", \"taskStatus_dictText\":\"" +
                taskStatus_dictText +
                "\", \"activityFeedbackDict_dictText\":\"" +
                activityFeedbackDict_dictText +
                "\", \"exceptionReportDict_dictText\":\"" +
                exceptionReportDict_dictText +
                "\", \"subTaskStatus_dictText\":\"" +
                subTaskStatus_dictText +
                "\", \"activityFeedbackDeadline\":" +
                activityFeedbackDeadline +
                "}";
    }

    /**
     * Static nested, so it can be created, and its CREATOR reached, without an outer
     * TaskBasicsInfoDto instance; each instance is one location point with six String fields
     * parcelled in its own fixed sequence.
     */
    public static class TaskLocationListDTO extends BaseDto implements Parcelable {

        @Override
        public int describeContents() {
            // Returns 0 since none of the six fields is a file descriptor.
            return 0;
        }

        /**
         * Writes address, latitude, pointOrder, id, type and longitude in that sequence; the
         * Parcel constructor below must read them in the same sequence, and the outer
         * writeTypedList calls this once per point.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(latitude);
            dest.writeString(pointOrder);
            dest.writeString(id);
            dest.writeString(type);
            dest.writeString(longitude);
        }

        /**
         * Kept beside the Parcel constructor so points can be built empty and filled through
         * setters; all six fields start null.
         */
        public TaskLocationListDTO(){

        }

        /**
         * Reads the six strings back by position; any mismatch with writeToParcel would move
         * values between fields, for example latitude into pointOrder.
         */
        public TaskLocationListDTO(Parcel in) {
            address = in.readString();
            latitude = in.readString();
            pointOrder = in.readString();
            id = in.readString();
            type = in.readString();
            longitude = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer Parcel constructor to rebuild each point of
         * taskLocationList.
         */
        public static final Creator<TaskLocationListDTO> CREATOR = new Creator<TaskLocationListDTO>() {
            @Override
            public TaskLocationListDTO createFromParcel(Parcel in) {
                return new TaskLocationListDTO(in);
            }

            @Override
            public TaskLocationListDTO[] newArray(int size) {
                return new TaskLocationListDTO[size];
            }
        };

        private String address;
        private String latitude;
        /**
         * Held as text, not a number; nothing in this class parses it or sorts by it.
         */
        private String pointOrder;
        private String id;
        private String type;
        private String longitude;

        public String getAddress() {
            return address;
        }

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPointOrder() {
            return pointOrder;
        }

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPointOrder(String pointOrder) {
            this.pointOrder = pointOrder;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Produces the text each point contributes to the outer toString's list; all six
            // values are quoted, coordinates included, and a null one prints as "null".
            return "{" +
                    "\"address\":\"" +
                    address +
                    "\", \"latitude\":\"" +
                    latitude +
                    "\", \"pointOrder\":\"" +
                    pointOrder +
                    "\", \"id\":\"" +
                    id +
                    "\", \"type\":\"" +
                    type +
                    "\", \"longitude\":\"" +
                    longitude +
                    "\"" +
                    "}";
        }
    }
}
