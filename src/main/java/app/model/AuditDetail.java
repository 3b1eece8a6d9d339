/*
 * Holds one audit entry parsed by Gson, with every field a String filled from the JSON key in its
 * @SerializedName and left null when that key is absent. Audit status, audit type and both forces
 * ids arrive as a raw value plus a _dictText companion. Getters cover auditStatus, the four
 * _dictText values, id, createTime, nameDesen and phoneDesen. auditType, forcesId, forcesTypeId
 * and certNoDesen surface only in toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AuditDetail {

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

	@SerializedName("auditStatus")
	private String auditStatus;

	@SerializedName("id")
	private String id;

	@SerializedName("certNoDesen")
	private String certNoDesen;

	@SerializedName("forcesTypeId_dictText")
	private String forcesTypeIdDictText;

	public String getAuditStatus() {
		return auditStatus;
	}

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
		// Fields are concatenated without escaping, and any null prints as "null" inside quotes.
		// The _dictText keys are written as auditstatusDicttext and similar, not in their
		// @SerializedName spelling.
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
