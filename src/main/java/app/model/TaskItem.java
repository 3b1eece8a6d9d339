/*
 * Holds one Gson-parsed task listing of fifteen String fields, each filled from the JSON key in
 * its @SerializedName and null when that key is absent. Every field has a getter except category,
 * publishPersonId and categoryDictText, which appear only in toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TaskItem {

	@SerializedName("taskId")
	private String taskId;

	@SerializedName("taskTopic")
	private String taskTopic;

	@SerializedName("category")
	private String category;

	@SerializedName("subCategoryName")
	private String subCategoryName;

	@SerializedName("taskStatus")
	private String taskStatus;

	@SerializedName("departName")
	private String departName;

	@SerializedName("address")
	private String address;

	@SerializedName("publishPersonId")
	private String publishPersonId;

	@SerializedName("publishPersonName")
	private String publishPersonName;

	@SerializedName("publishTime")
	private String publishTime;

	/**
	 * Counts and the reward are typed String: Gson keeps the text of either a JSON number or a
	 * JSON string here. Callers must parse before doing arithmetic, since as text "10" sorts
	 * before "9".
	 */
	@SerializedName("requireNum")
	private String requireNum;

	@SerializedName("receiveNum")
	private String receiveNum;

	@SerializedName("integralReward")
	private String integralReward;

	@SerializedName("category_dictText")
	private String categoryDictText;

	@SerializedName("taskStatus_dictText")
	private String taskStatusDictText;

	public String getAddress() {
		return address;
	}

	public String getDepartName() {
		return departName;
	}

	public String getIntegralReward() {
		return integralReward;
	}

	public String getPublishPersonName() {
		return publishPersonName;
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

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public String getTaskTopic() {
		return taskTopic;
	}

	public String getTaskStatusDictText() {
		return taskStatusDictText;
	}

	@Override
	public String toString(){
		// Built by plain concatenation without escaping, so a null field prints as "null" inside
		// quotes. The _dictText keys are written as categoryDicttext and taskstatusDicttext, not
		// as read from JSON.
		return 
			"{\"taskId\":\"" + taskId + "\", " + 
			"\"taskTopic\":\"" + taskTopic + "\", " + 
			"\"category\":\"" + category + "\", " + 
			"\"subCategoryName\":\"" + subCategoryName + "\", " + 
			"\"taskStatus\":\"" + taskStatus + "\", " + 
			"\"departName\":\"" + departName + "\", " + 
			"\"address\":\"" + address + "\", " + 
			"\"publishPersonId\":\"" + publishPersonId + "\", " + 
			"\"publishPersonName\":\"" + publishPersonName + "\", " + 
			"\"publishTime\":\"" + publishTime + "\", " + 
			"\"requireNum\":\"" + requireNum + "\", " + 
			"\"receiveNum\":\"" + receiveNum + "\", " + 
			"\"integralReward\":\"" + integralReward + "\", " + 
			"\"categoryDicttext\":\"" + categoryDictText + "\", " + 
			"\"taskstatusDicttext\":\"" + taskStatusDictText + "\"}";
		}
}
