/*
 * Holds one pushed task's details and is Parcelable so it can be passed between Android
 * components. The details cover topic, category codes with their display texts, timing, counts,
 * points, people and a typed list of locations, all bound to JSON keys by Gson's @SerializedName.
 * writeToParcel and the Parcel constructor move all twenty-nine fields in one shared order that
 * differs from declaration order, and CREATOR calls that constructor. Counts, times, distance and
 * points are kept as Strings, so the class does no arithmetic or parsing. toString renders a
 * JSON-shaped view.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PushTaskBasicsInfoDto implements Parcelable{

    /**任务ID标识*/
    @SerializedName("taskId")
    private String taskId;

    /**任务主题*/
    @SerializedName("taskTopic")
    private String taskTopic;

    /**任务分类*/
    @SerializedName("category")
    private String category;

    /**任务子分类*/
    @SerializedName("subCategory")
    private String subCategory;

    /**子分类方法明细*/
    @SerializedName("subCategoryMethod")
    private String subCategoryMethod;

    /**开始时间*/
    @SerializedName("startTime")
    private String startTime;

    /**结束时间*/
    @SerializedName("endTime")
    private String endTime;

    /**持续时间*/
    @SerializedName("duration")
    private String duration;

    /**要求派活数*/
    @SerializedName("requireNum")
    private String requireNum;

    /**已领取数*/
    @SerializedName("receiveNum")
    private String receiveNum;

    /**已执行数*/
    @SerializedName("executeNum")
    private String executeNum;

    /**具体描述*/
    @SerializedName("description")
    private String description;

    /**防护人员*/
    @SerializedName("person")
    private ArrayList<String> person;

    /**防护点位*/
    @SerializedName("taskLocationList")
    private ArrayList<TaskBasicsInfoDto.TaskLocationListDTO> taskLocationList;

    /**整体距离*/
    @SerializedName("distance")
    private String distance;

    /**派发时间*/
    @SerializedName("publishTime")
    private String publishTime;

    /**任务发送人*/
    @SerializedName("personName")
    private String personName;

    /**任务反馈字典*/
    @SerializedName("activityFeedback")
    private String activityFeedback;

    /**子分类方法明细*/
    @SerializedName("subCategoryMethod_dictText")
    private String subCategoryMethodDictText;

    /**分类*/
    @SerializedName("category_dictText")
    private String categoryDictText;

    /**子分类*/
    @SerializedName("subCategory_dictText")
    private String subCategoryDictText;

    /**任务状态*/
    @SerializedName("taskStatus_dictText")
    private String taskStatusDictText;

    /**任务反馈字典*/
    @SerializedName("activityFeedbackDict_dictText")
    private String activityFeedbackDictDictText;

    /**积分奖励*/
    @SerializedName("integralReward")
    private String integralReward;

    /**积分门槛*/
    @SerializedName("integralThreshold")
    private String integralThreshold;

    /**任务状态*/
    @SerializedName("taskStatus")
    private String taskStatus;

    /**任务反馈字典*/
    @SerializedName("activityFeedbackDict")
    private String activityFeedbackDict;
    /**
     * Filled from key activityFeedback_dictText, the display text for activityFeedback. It is a
     * different field from activityFeedbackDictDictText, which is filled from
     * activityFeedbackDict_dictText.
     */
    @SerializedName("activityFeedback_dictText")
    private String activityFeedbackDictText;

    /**
     * A single location name from key taskLocationName, held apart from the structured
     * taskLocationList.
     */
    @SerializedName("taskLocationName")
    private String taskLocationName;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public PushTaskBasicsInfoDto() {
    }

    /**
     * This order is the Parcel layout and is shared with the Parcel constructor. A field added or
     * moved on only one side makes every later read land in the wrong field; for example, dropping
     * the distance line would put subCategoryMethodDictText into distance. The flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskTopic);
        dest.writeString(this.activityFeedbackDict);
        dest.writeString(this.subCategoryMethod);
        dest.writeString(this.subCategory);
        dest.writeString(this.distance);
        dest.writeString(this.subCategoryMethodDictText);
        dest.writeString(this.description);
        dest.writeString(this.integralThreshold);
        dest.writeString(this.duration);
        dest.writeString(this.integralReward);
        dest.writeString(this.requireNum);
        dest.writeString(this.categoryDictText);
        dest.writeString(this.startTime);
        dest.writeString(this.receiveNum);
        dest.writeString(this.taskStatus);
        dest.writeString(this.publishTime);
        dest.writeString(this.subCategoryDictText);
        dest.writeString(this.taskStatusDictText);
        dest.writeString(this.activityFeedbackDictDictText);
        dest.writeString(this.activityFeedback);
        dest.writeString(this.personName);
        dest.writeString(this.taskLocationName);
        // writeStringList writes a -1 marker for a null list, which createStringArrayList turns
        // back into null.
        dest.writeStringList(this.person);
        // Elements must be TaskBasicsInfoDto.TaskLocationListDTO instances implementing
        // Parcelable. They are rebuilt on read through that type's CREATOR, and a null list
        // round-trips as null.
        dest.writeTypedList(this.taskLocationList);
        dest.writeString(this.executeNum);
        dest.writeString(this.activityFeedbackDictText);
        dest.writeString(this.endTime);
        dest.writeString(this.category);
        dest.writeString(this.taskId);
    }

    /**
     * Mirrors writeToParcel value for value: the first string read becomes taskTopic and the last
     * becomes taskId.
     */
    public PushTaskBasicsInfoDto(Parcel in) {
        this.taskTopic = in.readString();
        this.activityFeedbackDict = in.readString();
        this.subCategoryMethod = in.readString();
        this.subCategory = in.readString();
        this.distance = in.readString();
        this.subCategoryMethodDictText = in.readString();
        this.description = in.readString();
        this.integralThreshold = in.readString();
        this.duration = in.readString();
        this.integralReward = in.readString();
        this.requireNum = in.readString();
        this.categoryDictText = in.readString();
        this.startTime = in.readString();
        this.receiveNum = in.readString();
        this.taskStatus = in.readString();
        this.publishTime = in.readString();
        this.subCategoryDictText = in.readString();
        this.taskStatusDictText = in.readString();
        this.activityFeedbackDictDictText = in.readString();
        this.activityFeedback = in.readString();
        this.personName = in.readString();
        this.taskLocationName = in.readString();
        // Returns a new ArrayList, which fits the field's ArrayList type without conversion.
        this.person = in.createStringArrayList();
        // Rebuilds each location with TaskBasicsInfoDto.TaskLocationListDTO.CREATOR, giving a new
        // ArrayList or null.
        this.taskLocationList = in.createTypedArrayList(TaskBasicsInfoDto.TaskLocationListDTO.CREATOR);
        this.executeNum = in.readString();
        this.activityFeedbackDictText = in.readString();
        this.endTime = in.readString();
        this.category = in.readString();
        this.taskId = in.readString();
    }

    /**
     * Framework entry point: createFromParcel delegates to the Parcel constructor, and newArray
     * returns a null-filled array of the requested size.
     */
    public static final Creator<PushTaskBasicsInfoDto> CREATOR = new Creator<PushTaskBasicsInfoDto>() {
        @Override
        public PushTaskBasicsInfoDto createFromParcel(Parcel source) {
            return new PushTaskBasicsInfoDto(source);
        }

        @Override
        public PushTaskBasicsInfoDto[] newArray(int size) {
            return new PushTaskBasicsInfoDto[size];
        }
    };

    public String getSubCategoryMethod() {
        return subCategoryMethod;
    }

    public String getSubCategoryDictText() {
        return subCategoryDictText;
    }

    /**
     * Declared with the raw ArrayList type, so callers receive elements as Object and cast them to
     * TaskBasicsInfoDto.TaskLocationListDTO. The list returned is the field itself, not a copy.
     */
    public ArrayList getTaskLocationList() {
        return taskLocationList;
    }

    public String getTaskLocationName() {
        return taskLocationName;
    }

    public String getTaskTopic() {
        return taskTopic;
    }

    public String getTaskStatusDictText() {
        return taskStatusDictText;
    }

    /**
     * Setters exist for only part of the fields: description, duration, endTime, integralReward,
     * integralThreshold, publishTime, startTime, taskId and taskTopic. The remaining fields get
     * their values from JSON binding or the Parcel constructor.
     */
    public void setDescription(String description) {
        this.description = description;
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

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskTopic(String taskTopic) {
        this.taskTopic = taskTopic;
    }

    /**
     * Display text bound from activityFeedback_dictText; see getActivityFeedbackDictDictText for
     * the text bound from activityFeedbackDict_dictText.
     */
    public String getActivityFeedbackDictText() {
        return activityFeedbackDictText;
    }

    public String getActivityFeedbackDictDictText() {
        return activityFeedbackDictDictText;
    }

    public String getCategoryDictText() {
        return categoryDictText;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Zero declares that the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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

    /**
     * A String such as "3". Comparing it with receiveNum or requireNum means parsing both in the
     * caller.
     */
    public String getExecuteNum() {
        return executeNum;
    }

    public String getIntegralReward() {
        return integralReward;
    }

    public String getIntegralThreshold() {
        return integralThreshold;
    }

    public String getPersonName() {
        return personName;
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

    @Override
    public String toString() {
        return "{" +
                "\"taskTopic\":\"" + taskTopic + "\"," +
                " \"activityFeedbackDict\":\"" + activityFeedbackDict + "\"," +
                " \"subCategoryMethod\":\"" + subCategoryMethod + "\"," +
                " \"subCategory\":\"" + subCategory + "\"," +
                " \"distance\":\"" + distance + "\"," +
                " \"subcategorymethodDicttext\":\"" + subCategoryMethodDictText + "\"," +
                " \"description\":\"" + description + "\"," +
                " \"integralThreshold\":\"" + integralThreshold + "\"," +
                " \"duration\":\"" + duration + "\"," +
                " \"integralReward\":\"" + integralReward + "\"," +
                " \"requireNum\":\"" + requireNum + "\"," +
                " \"categoryDicttext\":\"" + categoryDictText + "\"," +
                " \"startTime\":\"" + startTime + "\"," +
                " \"receiveNum\":\"" + receiveNum + "\"," +
                " \"taskStatus\":\"" + taskStatus + "\"," +
                " \"publishTime\":\"" + publishTime + "\"," +
                " \"subcategoryDicttext\":\"" + subCategoryDictText + "\"," +
                " \"taskstatusDicttext\":\"" + taskStatusDictText + "\"," +
                " \"activityfeedbackdictDicttext\":\"" + activityFeedbackDictDictText + "\"," +
                " \"activityFeedback\":\"" + activityFeedback + "\"," +
                " \"personName\":\"" + personName + "\"," +
                " \"taskLocationName\":\"" + taskLocationName + "\"," +
                " \"person\":" + person + "," +
                " \"taskLocationList\":" + taskLocationList + "," +
                " \"executeNum\":\"" + executeNum + "\"," +
                " \"activityfeedbackDicttext\":\"" + activityFeedbackDictText + "\"," +
                " \"endTime\":\"" + endTime + "\"," +
                " \"category\":\"" + category + "\"," +
                " \"taskId\":\"" + taskId + "\"" +
                "}";
    }
}
