/*
 * Mutable holder of five String fields and a package-private VersionBean reference, each exposed
 * through a plain getter and setter that does no checking, so any field stays null until it is
 * set. toString joins the five strings into one labelled line and leaves upgradeInfo out. Its
 * labels read expiredTime and md0 for the fields expiredDate and mdValue.
 */
package com.veldafen.bean;

public class VersionUpdateInfo {

	private String versionLimit;
	private String expiredDate;
	private String version;
	private String updateUrl;
	private String mdValue;

	VersionBean upgradeInfo;

	public VersionBean getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(VersionBean upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public String getVersionLimit() {
		return versionLimit;
	}

	public void setVersionLimit(String versionLimit) {
		this.versionLimit = versionLimit;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getMdValue() {
		return mdValue;
	}

	public void setMdValue(String md0) {
		this.mdValue = md0;
	}

	@Override
	public String toString() {
		return "the versionLimit = " + versionLimit + " the expiredTime = "
				+ expiredDate + " the version = " + version
				+ " the updateUrl = " + updateUrl + " the md0 = " + mdValue;
	}
}
