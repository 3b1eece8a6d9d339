package app.model;

import json.JsonFieldName;

/**
 * Task list entry. Counts and reward arrive as strings, so callers must parse requireNum,
 * receiveNum and integralReward before doing arithmetic.
 */
public class TaskItem {

	@JsonFieldName("taskId")
	private String taskId;

	@JsonFieldName("taskTopic")
	private String taskTopic;

	@JsonFieldName("category")
	private String category;

	@JsonFieldName("subCategoryName")
	private String subCategoryName;

	@JsonFieldName("taskStatus")
	private String taskStatus;

	@JsonFieldName("departName")
	private String departName;

	@JsonFieldName("address")
	private String address;

	@JsonFieldName("publishPersonId")
	private String publishPersonId;

	@JsonFieldName("publishPersonName")
	private String publishPersonName;

	@JsonFieldName("publishTime")
	private String publishTime;

	/**
	 * Kept as String; a non-numeric or empty value from the server is stored unchanged.
	 */
	@JsonFieldName("requireNum")
	private String requireNum;

	@JsonFieldName("receiveNum")
	private String receiveNum;

	@JsonFieldName("integralReward")
	private String integralReward;

	@JsonFieldName("category_dictText")
	private String categoryDictText;

	@JsonFieldName("taskStatus_dictText")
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

	/**
	 * Display text for taskStatus; getTaskStatus returns the raw code.
	 */
	public String getTaskStatusDictText() {
		return taskStatusDictText;
	}

	@Override
	public String toString(){
		// Debug string only: keys for dictText fields differ from the JSON keys and values are
		// unescaped.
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
