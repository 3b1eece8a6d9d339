/*
 * Holds one audit record parsed by Gson, with the same thirteen String fields and JSON keys as
 * AuditDetail, each left null when its key is absent. Getters cover the four _dictText values, id,
 * createTime, nameDesen and phoneDesen. Unlike AuditDetail there is no getter for the raw
 * auditStatus, so it, auditType, both forces ids and certNoDesen are seen only through toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AuditRecord {

	@SerializedName("phoneDesen")
	private String phoneDesen;

	@SerializedName("forcesTypeId")
	private String forcesTypeId;

	@SerializedName("auditStatus_dictText")
	private String auditStatusDictText;

	@SerializedName("auditType")
	private String auditType;

	@SerializedName("forcesId_dictText")
	private String forcesIdDictText;

	@SerializedName("auditType_dictText")
	private String auditTypeDictText;

	@SerializedName("createTime")
	private String createTime;

	@SerializedName("forcesId")
	private String forcesId;

	@SerializedName("nameDesen")
	private String nameDesen;

	/**
	 * Filled by Gson like the rest but read by no getter in this class; AuditDetail exposes the
	 * same key through getAuditStatus.
	 */
	@SerializedName("auditStatus")
	private String auditStatus;

	@SerializedName("id")
	private String id;

	@SerializedName("certNoDesen")
	private String certNoDesen;

	@SerializedName("forcesTypeId_dictText")
	private String forcesTypeIdDictText;

	public String getAuditStatusDictText() {
		return auditStatusDictText;
	}

	public String getAuditTypeDictText() {
		return auditTypeDictText;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getForcesIdDictText() {
		return forcesIdDictText;
	}

	public String getForcesTypeIdDictText() {
		return forcesTypeIdDictText;
	}

	public String getId() {
		return id;
	}

	public String getNameDesen() {
		return nameDesen;
	}

	public String getPhoneDesen() {
		return phoneDesen;
	}

	@Override
	public String toString(){
		// Plain concatenation with no escaping, so null fields print as "null" in quotes, and keys
		// such as forcestypeidDicttext differ in spelling from the JSON keys read in.
		return 
			"{\"phoneDesen\":\"" + phoneDesen + "\", " + 
			"\"forcesTypeId\":\"" + forcesTypeId + "\", " + 
			"\"auditstatusDicttext\":\"" + auditStatusDictText + "\", " + 
			"\"auditType\":\"" + auditType + "\", " + 
			"\"forcesidDicttext\":\"" + forcesIdDictText + "\", " + 
			"\"audittypeDicttext\":\"" + auditTypeDictText + "\", " + 
			"\"createTime\":\"" + createTime + "\", " + 
			"\"forcesId\":\"" + forcesId + "\", " + 
			"\"nameDesen\":\"" + nameDesen + "\", " + 
			"\"auditStatus\":\"" + auditStatus + "\", " + 
			"\"id\":\"" + id + "\", " + 
			"\"certNoDesen\":\"" + certNoDesen + "\", " + 
			"\"forcestypeidDicttext\":\"" + forcesTypeIdDictText + "\"}";
		}
}
