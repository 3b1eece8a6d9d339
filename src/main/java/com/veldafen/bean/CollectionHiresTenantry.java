/*
 * Holds one tenant record for a rental, linked to it by the int hiresId, with identity, contact,
 * stay times and attached file data. It is a plain bean of fields with getters and setters plus a
 * toString. The time fields are boxed Long values, so they can be null, unlike the int ids.
 */
package com.veldafen.bean;

import java.util.List;

public class CollectionHiresTenantry {
	private int id;
	private String tenantry;
	private String sex;
	private String idcard;
	private String telephone;
	private String household;
	private String office;
	/**
	 * Refers to the rental this tenant belongs to; it defaults to 0 when unset.
	 */
	private int hiresId;
	/**
	 * Boxed Long fields are null until set, and unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long createdTime;
	private Long updatedTime;
	private String files;
	/**
	 * checkinTime and leaveTime are also boxed Long fields, so null means the time is not
	 * recorded.
	 */
	Long checkinTime;
	Long leaveTime;
	private String idString;
	private String doorno;
	private String photoPath;
	/**
	 * A list of RentalFiles, stored separately from the files string and photoPath, with no sync
	 * between them.
	 */
	List<RentalFiles> fileModels;
	private String certificateType;
	String asb;
	
	
	public String getAsb() {
		return asb;
	}
	public void setAsb(String asb) {
		this.asb = asb;
	}
	public String getIdString() {
		return idString;
	}
	public void setIdString(String idString) {
		this.idString = idString;
	}
	/**
	 * May return null, because checkinTime is a boxed Long that has no default value.
	 */
	public Long getCheckinTime() {
		return checkinTime;
	}
	public void setCheckinTime(Long checkinTime) {
		this.checkinTime = checkinTime;
	}
	public Long getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(Long leaveTime) {
		this.leaveTime = leaveTime;
	}
	public String getFiles() {
		return files;
	}
	public void setFiles(String files) {
		this.files = files;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTenantry() {
		return tenantry;
	}
	public void setTenantry(String tenantry) {
		this.tenantry = tenantry;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getHousehold() {
		return household;
	}
	public void setHousehold(String household) {
		this.household = household;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public int getHiresId() {
		return hiresId;
	}
	public void setHiresId(int hiresId) {
		this.hiresId = hiresId;
	}
	public Long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	public Long getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(Long updatedTime) {
		this.updatedTime = updatedTime;
	}
	public String getDoorno() {
		return doorno;
	}
	public void setDoorno(String doorno) {
		this.doorno = doorno;
	}

	public List<RentalFiles> getFileModels() {
		return fileModels;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setFileModels(List<RentalFiles> fileModels) {
		this.fileModels = fileModels;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	@Override
	public String toString() {
		// Leaves out fileModels, certificateType and asb, and prints idcard and telephone exactly
		// as stored.
		return "CollectionHiresTenantry [id=" + id + ", tenantry=" + tenantry + ", sex=" + sex + ", idcard=" + idcard + ", telephone=" + telephone + ", household=" + household
				+ ", office=" + office + ", hiresId=" + hiresId + ", createdTime=" + createdTime + ", updatedTime=" + updatedTime + ", files=" + files + ", checkinTime=" + checkinTime
				+ ", leaveTime=" + leaveTime + ", idString=" + idString + ", doorno=" + doorno + ", photoPath=" + photoPath + "]";
	}
	
	
}
