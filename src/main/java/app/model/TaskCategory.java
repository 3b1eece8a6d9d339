package app.model;

import dict.DictItem;
import json.JsonFieldName;

/**
 * Dictionary entry whose displayed text is subCategory.
 */
public class TaskCategory implements DictItem {

	@JsonFieldName("id")
	private String id;

	@JsonFieldName("subCategory")
	private String subCategory;

	@JsonFieldName("category")
	private String category;

	@JsonFieldName("taskRuleExplain")
	private String taskRuleExplain;

	/**
	 * Annotation reads "forcesYpe"; that exact key is what gets bound, so changing it alters which
	 * server field is read.
	 */
	@JsonFieldName("forcesYpe")
	private String forcesType;

	@JsonFieldName("positionAccuracy")
	private String positionAccuracy;

	@JsonFieldName("methodClass")
	private String methodClass;

	public String getId() {
		return id;
	}

	/**
	 * A null subCategory gives null display text.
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
