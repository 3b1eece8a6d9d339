/*
 * Collects the fields of a defense task to be created, filled through setters, with Gson mapping
 * each field to the JSON key named in its @SerializedName. Only taskLocationList has a getter, and
 * toString writes all seventeen fields as JSON-style text. distance starts as "0" rather than
 * null. The nested TaskLocationListDTO gives location entries a concrete LatLngDto type.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CreateDefenseTaskDto {

    /**
     * Each key matches its field name, so the JSON key stays fixed even if the Java field is
     * renamed; to change the key, change the annotation.
     */
    @SerializedName("taskId")
    private String taskId;

    @SerializedName("taskTopic")
    private String taskTopic;

    @SerializedName("category")
    private String category;

    @SerializedName("subCategory")
    private String subCategory;

    @SerializedName("description")
    private String description;

    /**
     * Bounded wildcard: elements are LatLngDto or a subclass such as TaskLocationListDTO, and no
     * element can be added through this field's type, so whole lists are swapped in through the
     * setter.
     */
    @SerializedName("taskLocationList")
    private ArrayList<? extends LatLngDto> taskLocationList;

    /**
     * Starts as "0", so a task whose distance was never set still carries a value;
     * setDistance(null) replaces it with null.
     */
    @SerializedName("distance")
    private String distance = "0";

    @SerializedName("person")
    private ArrayList<String> person;

    @SerializedName("requireNum")
    private String requireNum;

    @SerializedName("duration")
    private String duration;

    @SerializedName("integralThreshold")
    private String integralThreshold;

    @SerializedName("integralReward")
    private String integralReward;

    @SerializedName("activityFeedback")
    private String activityFeedback;

    @SerializedName("activityFeedbackDict")
    private String activityFeedbackDict;

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("publishTime")
    private String publishTime;


    /**
     * Returns the stored list itself as a raw ArrayList, so changes made through it show in this
     * object, and elements come out as Object and must be cast to LatLngDto.
     */
    public ArrayList getTaskLocationList() {
        return taskLocationList;
    }

    public void setActivityFeedback(String activityFeedback) {
        this.activityFeedback = activityFeedback;
    }

    public void setActivityFeedbackDict(String activityFeedbackDict) {
        this.activityFeedbackDict = activityFeedbackDict;
    }

    public void setCategory(String category) {this.category = category;}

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

    public void setIntegralReward(String integralReward) {
        this.integralReward = integralReward;
    }

    public void setIntegralThreshold(String integralThreshold) {
        this.integralThreshold = integralThreshold;
    }

    /**
     * The raw ArrayList is stored as it is, without a copy; the compiler does not check that its
     * elements are Strings, and toString prints whatever they are.
     */
    public void setPerson(ArrayList person) {
        this.person = person;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    /**
     * Stored without copying; elements should be LatLngDto instances, because the raw parameter
     * lets the compiler accept a list of any type.
     */
    public void setTaskLocationList(ArrayList taskLocationList) {
        this.taskLocationList = taskLocationList;
    }

    public void setTaskTopic(String taskTopic) {this.taskTopic = taskTopic;}


    @Override
    public String toString() {
        // The two lists go in through ArrayList.toString without quotes, e.g. person holding u1
        // and u2 prints "person":[u1, u2], and a null list prints null. Every other field is
        // quoted, so an unset one shows as "null".
        return "{" +
                "\"taskId\":" + "\"" + taskId + "\"" + ", " +
                "\"taskTopic\":" + "\"" + taskTopic + "\"" + ", " +
                "\"category\":" + "\"" + category + "\"" + ", " +
                "\"subCategory\":" + "\"" + subCategory + "\"" + ", " +
                "\"description\":" + "\"" + description + "\"" + ", " +
                "\"taskLocationList\":" + taskLocationList + ", " +
                "\"distance\":" + "\"" + distance + "\"" + ", " +
                "\"person\":" + person + ", " +
                "\"requireNum\":" + "\"" + requireNum + "\"" + ", " +
                "\"duration\":" + "\"" + duration + "\"" + ", " +
                "\"integralThreshold\":" + "\"" + integralThreshold + "\"" + ", " +
                "\"integralReward\":" + "\"" + integralReward + "\"" + ", " +
                "\"activityFeedback\":" + "\"" + activityFeedback + "\"" + ", " +
                "\"activityFeedbackDict\":" + "\"" + activityFeedbackDict + "\"" + ", " +
                "\"startTime\":" + "\"" + startTime + "\"" + ", " +
                "\"endTime\":" + "\"" + endTime + "\"" + ", " +
                "\"publishTime\":" + "\"" + publishTime + "\"" +
                "}";
    }

    /**
     * Adds nothing to LatLngDto; it only gives taskLocationList a concrete element type to hold.
     */
    public static class TaskLocationListDTO extends LatLngDto {

    }
}
