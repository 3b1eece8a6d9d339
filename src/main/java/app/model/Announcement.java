/*
 * Holds one announcement as parsed by Gson. Each private field is filled from the JSON key in its
 * @SerializedName, and a missing key leaves the field null, or 0 for the int delFlag. There are no
 * setters, and getters cover only six fields, so the remaining fields are visible only through
 * toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Announcement {

	@SerializedName("enable_dictText")
	private String enableDictText;

	@SerializedName("updateTime")
	private String updateTime;

	@SerializedName("title")
	private String title;

	/**
	 * As a primitive int this can never be null, and toString prints it without quotes, unlike the
	 * String fields.
	 */
	@SerializedName("delFlag")
	private int delFlag;

	@SerializedName("topTime")
	private String topTime;

	@SerializedName("content")
	private String content;

	@SerializedName("createBy")
	private String createBy;

	@SerializedName("anncmntType")
	private String anncmntType;

	@SerializedName("createTime")
	private String createTime;

	@SerializedName("updateBy")
	private String updateBy;

	/**
	 * Declared as Object, so Gson stores whatever JSON value arrives in its generic form (String,
	 * Double, Boolean, list or map), and toString prints that value unquoted.
	 */
	@SerializedName("recentTime")
	private Object recentTime;

	@SerializedName("enable")
	private String enable;

	@SerializedName("isTop")
	private String isTop;

	@SerializedName("sysOrgCode")
	private String sysOrgCode;

	@SerializedName("id")
	private String id;

	@SerializedName("sysOrgCode_dictText")
	private String sysOrgCodeDictText;

	@SerializedName("isTop_dictText")
	private String isTopDictText;

	@SerializedName("anncmntType_dictText")
	private String anncmntTypeDictText;

	@SerializedName("contentType")
	private String contentType;

	@SerializedName("contentType_dictText")
	private String contentTypeDictText;

	public String getAnncmntTypeDictText() {
		return anncmntTypeDictText;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSysOrgCodeDictText() {
		return sysOrgCodeDictText;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString(){
		// The text is built by plain concatenation with no escaping, and a null field prints as
		// "null" inside quotes. The _dictText keys are respelled here (enableDicttext,
		// sysorgcodeDicttext) rather than matching the @SerializedName keys.
		return 
			"{\"enableDicttext\":\"" + enableDictText + "\", " + 
			"\"updateTime\":\"" + updateTime + "\", " + 
			"\"title\":\"" + title + "\", " + 
			"\"delFlag\":" + delFlag + ", " + 
			"\"topTime\":\"" + topTime + "\", " + 
			"\"content\":\"" + content + "\", " + 
			"\"createBy\":\"" + createBy + "\", " + 
			"\"anncmntType\":\"" + anncmntType + "\", " + 
			"\"createTime\":\"" + createTime + "\", " + 
			"\"updateBy\":\"" + updateBy + "\", " + 
			"\"recentTime\":" + recentTime + ", " + 
			"\"enable\":\"" + enable + "\", " + 
			"\"isTop\":\"" + isTop + "\", " + 
			"\"sysOrgCode\":\"" + sysOrgCode + "\", " + 
			"\"id\":\"" + id + "\", " + 
			"\"sysorgcodeDicttext\":\"" + sysOrgCodeDictText + "\", " + 
			"\"istopDicttext\":\"" + isTopDictText + "\", " + 
			"\"anncmnttypeDicttext\":\"" + anncmntTypeDictText + "\", " + 
			"\"contentType\":\"" + contentType + "\", " + 
			"\"contenttypeDicttext\":\"" + contentTypeDictText + "\"}";
		}
}
