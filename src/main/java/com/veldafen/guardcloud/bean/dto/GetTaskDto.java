/*
 * Carries one task entry as plain strings plus a list of ForcesTypeListDTO entries, with a getter
 * and setter per field and JSON-shaped toString output. GetTaskDto itself is not Parcelable; only
 * the nested ForcesTypeListDTO is, writing and reading its id and then its forcesTypeName. The
 * outer toString embeds the list through the list's own toString, which calls each entry's
 * toString.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import base.BaseDto;

public class GetTaskDto extends BaseDto {

    private String address;
    private String category;
    private String category_dictText;
    private String departName;
    private String forcesTypeId;
    /**
     * May be null, in which case toString prints the bare word null; otherwise it prints in
     * ArrayList form, such as [{"id":"1", "forcesTypeName":"A"}].
     */
    private ArrayList<ForcesTypeListDTO> forcesTypeList;
    /**
     * Kept as a String, so any arithmetic needs parsing by the caller.
     */
    private String integralReward;
    /**
     * Stored as text; nothing here parses it or checks its format.
     */
    private String startTime;
    private String status;
    private String status_dictText;
    private String subCategory;
    private String taskId;
    private String taskPersonId;
    private String taskTopic;

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public String getDepartName() {
        return departName;
    }

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<ForcesTypeListDTO> getForcesTypeList() {
        return forcesTypeList;
    }

    public String getIntegralReward() {
        return integralReward;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_dictText() {
        return status_dictText;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskPersonId() {
        return taskPersonId;
    }

    public String getTaskTopic() {
        return taskTopic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list are seen here.
     */
    public void setForcesTypeList(ArrayList<ForcesTypeListDTO> forcesTypeList) {
        this.forcesTypeList = forcesTypeList;
    }

    public void setIntegralReward(String integralReward) {
        this.integralReward = integralReward;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_dictText(String status_dictText) {
        this.status_dictText = status_dictText;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskPersonId(String taskPersonId) {
        this.taskPersonId = taskPersonId;
    }

    public void setTaskTopic(String taskTopic) {
        this.taskTopic = taskTopic;
    }

    @Override
    public String toString() {
        // Keys appear in a fixed order that differs from the declaration order. Every value except
        // forcesTypeList is quoted, so a null string field shows as "null" inside quotes.
        return "{" +
                "\"taskPersonId\":\"" + taskPersonId + '\"' +
                ", \"startTime\":\"" + startTime + '\"' +
                ", \"taskTopic\":\"" + taskTopic + '\"' +
                ", \"address\":\"" + address + '\"' +
                ", \"status\":\"" + status + '\"' +
                ", \"integralReward\":\"" + integralReward + '\"' +
                ", \"category\":\"" + category + '\"' +
                ", \"subCategory\":\"" + subCategory + '\"' +
                ", \"taskId\":\"" + taskId + '\"' +
                ", \"departName\":\"" + departName + '\"' +
                ", \"forcesTypeId\":\"" + forcesTypeId + '\"' +
                ", \"forcesTypeList\":" + forcesTypeList +
                ", \"status_dictText\":\"" + status_dictText + '\"' +
                ", \"category_dictText\":\"" + category_dictText + '\"' +
                '}';
    }

    /**
     * Static, so entries exist without a GetTaskDto; it extends BaseDto and implements Parcelable
     * so entries can pass through a Parcel on their own.
     */
    public static class ForcesTypeListDTO extends BaseDto implements Parcelable{
        private String id;
        private String forcesTypeName;

        public ForcesTypeListDTO() {
        }

        /**
         * Reads id and then forcesTypeName, the order writeToParcel uses; swapping either side
         * swaps the two values.
         */
        public ForcesTypeListDTO(Parcel in) {
            id = in.readString();
            forcesTypeName = in.readString();
        }

        /**
         * Android calls this CREATOR to rebuild entries from a Parcel; it hands each one to the
         * Parcel constructor.
         */
        public static final Creator<ForcesTypeListDTO> CREATOR = new Creator<ForcesTypeListDTO>() {
            @Override
            public ForcesTypeListDTO createFromParcel(Parcel in) {
                return new ForcesTypeListDTO(in);
            }

            @Override
            public ForcesTypeListDTO[] newArray(int size) {
                return new ForcesTypeListDTO[size];
            }
        };

        public String getForcesTypeName() {
            return forcesTypeName;
        }

        public String getId() {
            return id;
        }

        public void setForcesTypeName(String forcesTypeName) {
            this.forcesTypeName = forcesTypeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // Uses the same quoted-key form as the outer toString, so a list of entries prints as
            // a JSON-like array.
            return "{" +
                    "\"id\":\"" + id + '\"' +
                    ", \"forcesTypeName\":\"" + forcesTypeName + '\"' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors or other special objects are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor above.
            dest.writeString(id);
            dest.writeString(forcesTypeName);
        }
    }
}
