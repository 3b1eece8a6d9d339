package app.model;

import json.JsonFieldName;

/**
 * Same fields and keys as AuditDetail but without an auditStatus getter; keep the two annotation
 * sets in step if the server changes.
 */
public class AuditRecord {

	@JsonFieldName("phoneDesen")
	private String phoneDesen;

	@JsonFieldName("forcesTypeId")
	private String forcesTypeId;

	@JsonFieldName("auditStatus_dictText")
	private String auditStatusDictText;

	@JsonFieldName("auditType")
	private String auditType;

	@JsonFieldName("forcesId_dictText")
	private String forcesIdDictText;

	@JsonFieldName("auditType_dictText")
	private String auditTypeDictText;

	@JsonFieldName("createTime")
	private String createTime;

	@JsonFieldName("forcesId")
	private String forcesId;

	@JsonFieldName("nameDesen")
	private String nameDesen;

	@JsonFieldName("auditStatus")
	private String auditStatus;

	@JsonFieldName("id")
	private String id;

	@JsonFieldName("certNoDesen")
	private String certNoDesen;

	@JsonFieldName("forcesTypeId_dictText")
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
		// Not reparseable: dictText keys are spelled differently from the annotations, values are
		// unescaped, and a null prints as the quoted text "null".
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
