package app.model;

import json.JsonFieldName;

/**
 * Announcement from the server; delFlag is an int and recentTime is untyped, so both print without
 * quotes in toString.
 */
public class Announcement {

	@JsonFieldName("enable_dictText")
	private String enableDictText;

	@JsonFieldName("updateTime")
	private String updateTime;

	@JsonFieldName("title")
	private String title;

	/**
	 * Primitive int, so a missing key leaves 0 rather than null.
	 */
	@JsonFieldName("delFlag")
	private int delFlag;

	@JsonFieldName("topTime")
	private String topTime;

	@JsonFieldName("content")
	private String content;

	@JsonFieldName("createBy")
	private String createBy;

	@JsonFieldName("anncmntType")
	private String anncmntType;

	@JsonFieldName("createTime")
	private String createTime;

	@JsonFieldName("updateBy")
	private String updateBy;

	/**
	 * Declared Object, so whatever the parser produces is kept as is; toString prints it with its
	 * own toString and no quotes.
	 */
	@JsonFieldName("recentTime")
	private Object recentTime;

	@JsonFieldName("enable")
	private String enable;

	@JsonFieldName("isTop")
	private String isTop;

	@JsonFieldName("sysOrgCode")
	private String sysOrgCode;

	@JsonFieldName("id")
	private String id;

	@JsonFieldName("sysOrgCode_dictText")
	private String sysOrgCodeDictText;

	@JsonFieldName("isTop_dictText")
	private String isTopDictText;

	@JsonFieldName("anncmntType_dictText")
	private String anncmntTypeDictText;

	@JsonFieldName("contentType")
	private String contentType;

	@JsonFieldName("contentType_dictText")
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
		// Readable dump only; dictText keys are renamed in lower case and content is not escaped,
		// so quotes or newlines in it break the JSON shape.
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
