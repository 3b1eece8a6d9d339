/*
 * Plain data holder for one clue record: identity, title, area, a type hierarchy given as broad
 * type, type and sub-type names, status, score, GPS, creator, timestamps and event location. It
 * has a getter and setter for each field. Most fields are package-private, so other classes in
 * com.veldafen.bean can read and write them without the accessors. Only eventAreaName and eventGps
 * are private.
 */
package com.veldafen.bean;

public class ClueBaseInfo {
	
	/**
	 * Int and long fields default to 0 until set, so 0 cannot tell an unset value from a real one.
	 */
	int id;
	String title;
	String areaCode;
	String areaName;
	/**
	 * clueType and clueBroadType hold codes, and the matching *Name fields hold display text. The
	 * class itself does not link them, so each is set separately.
	 */
	String clueType;// 线索类别
	int clueStatus;
	String gps;
	int createUserId;
	String summary;
	/**
	 * Both timestamps are plain longs, and the class applies no unit or conversion.
	 */
	long createdTime;
	long updatedTime;
	int status;
	String resultNote;
	int clueScore;
	String clueBroadType;//str   线索大类
	String clueBroadTypeName;
	String clueTypeName;
	String clueSubTypeName;// 线索小类
	/**
	 * The only private fields; code outside the class must use their accessors.
	 */
	private String eventAreaName;
	private String eventGps;
	/**
	 * Every accessor reads or writes its field directly, with no validation or copying.
	 */
	public String getClueBroadType() {
		return clueBroadType;
	}
	public void setClueBroadType(String clueBroadType) {
		this.clueBroadType = clueBroadType;
	}
	public String getClueBroadTypeName() {
		return clueBroadTypeName;
	}
	public void setClueBroadTypeName(String clueBroadTypeName) {
		this.clueBroadTypeName = clueBroadTypeName;
	}
	public String getClueTypeName() {
		return clueTypeName;
	}
	public void setClueTypeName(String clueTypeName) {
		this.clueTypeName = clueTypeName;
	}
	public String getResultNote() {
		return resultNote;
	}
	public void setResultNote(String resultNote) {
		this.resultNote = resultNote;
	}
	public int getClueScore() {
		return clueScore;
	}
	public void setClueScore(int clueScore) {
		this.clueScore = clueScore;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getClueType() {
		return clueType;
	}
	public void setClueType(String clueType) {
		this.clueType = clueType;
	}
	public int getClueStatus() {
		return clueStatus;
	}
	public void setClueStatus(int clueStatus) {
		this.clueStatus = clueStatus;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}
	public String getClueSubTypeName() {
		return clueSubTypeName;
	}
	public void setClueSubTypeName(String clueSubTypeName) {
		this.clueSubTypeName = clueSubTypeName;
	}
	public String getEventGps() {
		return eventGps;
	}
	public void setEventGps(String eventGps) {
		this.eventGps = eventGps;
	}
	public String getEventAreaName() {
		return eventAreaName;
	}
	public void setEventAreaName(String eventAreaName) {
		this.eventAreaName = eventAreaName;
	}
	/**
	 * Omits eventAreaName and eventGps. A null string field prints as null between the quotes.
	 */
	@Override
	public String toString() {
		return "ClueBaseInfo{" +
				"id=" + id +
				", title='" + title + '\'' +
				", areaCode='" + areaCode + '\'' +
				", areaName='" + areaName + '\'' +
				", clueStatus=" + clueStatus +
				", gps='" + gps + '\'' +
				", createUserId=" + createUserId +
				", summary='" + summary + '\'' +
				", createdTime=" + createdTime +
				", updatedTime=" + updatedTime +
				", status=" + status +
				", resultNote='" + resultNote + '\'' +
				", clueScore=" + clueScore +
				", clueBroadType='" + clueBroadType + '\'' +
				", clueBroadTypeName='" + clueBroadTypeName + '\'' +
				", clueType='" + clueType + '\'' +
				", clueTypeName='" + clueTypeName + '\'' +
				", clueSubTypeName='" + clueSubTypeName + '\'' +
				'}';
	}
}
