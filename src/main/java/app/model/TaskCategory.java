/*
 * Holds one Gson-parsed task category and serves as a DictItem whose display text is subCategory.
 * The JSON key forcesYpe fills the field forcesType.
 */
package app.model;

import dict.DictItem;
import com.google.gson.annotations.SerializedName;

public class TaskCategory implements DictItem {

	@SerializedName("id")
	private String id;

	@SerializedName("subCategory")
	private String subCategory;

	@SerializedName("category")
	private String category;

	@SerializedName("taskRuleExplain")
	private String taskRuleExplain;

	@SerializedName("forcesYpe")
	private String forcesType;

	@SerializedName("positionAccuracy")
	private String positionAccuracy;

	@SerializedName("methodClass")
	private String methodClass;

	public String getId() {
		return id;
	}

	/**
	 * Returns subCategory as is, so a category whose JSON lacks that key yields null here.
	 */
	@Override
	public String provideText() {
		return subCategory;
	}

	@Override
	public String toString(){
		return 
			"{\"id\":\"" + id + "\", " + 
			"\"subCategory\":\"" + subCategory + "\", " + 
			"\"category\":\"" + category + "\", " + 
			"\"taskRuleExplain\":\"" + taskRuleExplain + "\", " + 
			"\"forcesYpe\":\"" + forcesType + "\", " + 
			"\"positionAccuracy\":\"" + positionAccuracy + "\", " + 
			"\"methodClass\":\"" + methodClass + "\"}";
		}
}
