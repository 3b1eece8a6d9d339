/*
 * Plain data holder for a feedback record: task and record keys, file and attachment references,
 * several int flags or codes, a description, a phone number, and feedback time and user. Each
 * field has a direct getter and setter, and the class defines no toString, equals or validation.
 */
package com.veldafen.bean;

public class CollectForeignBean {

	/**
	 * String keys and paths start as null; int and long fields start as 0.
	 */
	private String pkTask;
	private String pkValue;
	/**
	 * fileIds and attachFileIds are separate fields, and nothing here keeps them in sync.
	 */
	private String fileIds;

	/**
	 * These int fields default to 0, so 0 cannot tell an unset value from a real one.
	 */
	private int workunit;
	private int liveaddr;    //居住地址
	private int centrsn;
	private int exception;   //是否异常
	private int cllx;
	private String descript; //异常描述
	private String policetele;//联系电话
	/**
	 * Stored as a raw long with no unit enforced here.
	 */
	private long feedbackTime;//反馈时间
	private String feedbackUser;//反馈人
	private String attachFile;//附件路径
	private String attachFileIds;//附件ids

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String pkValue) {
		this.pkValue = pkValue;
	}

	public String getFileIds() {
		return fileIds;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	public int getWorkunit() {
		return workunit;
	}

	public void setWorkunit(int workunit) {
		this.workunit = workunit;
	}

	public int getLiveaddr() {
		return liveaddr;
	}

	public void setLiveaddr(int liveaddr) {
		this.liveaddr = liveaddr;
	}

	public int getCentrsn() {
		return centrsn;
	}

	public void setCentrsn(int centrsn) {
		this.centrsn = centrsn;
	}

	/**
	 * Returns the int field named exception, which has nothing to do with Java exceptions.
	 */
	public int getException() {
		return exception;
	}

	public void setException(int exception) {
		this.exception = exception;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getPolicetele() {
		return policetele;
	}

	public void setPolicetele(String policetele) {
		this.policetele = policetele;
	}

	public long getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(long feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public String getFeedbackUser() {
		return feedbackUser;
	}

	public void setFeedbackUser(String feedbackUser) {
		this.feedbackUser = feedbackUser;
	}

	public String getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(String attachFile) {
		this.attachFile = attachFile;
	}

	public String getAttachFileIds() {
		return attachFileIds;
	}

	public void setAttachFileIds(String attachFileIds) {
		this.attachFileIds = attachFileIds;
	}

	public int getCllx() {
		return cllx;
	}

	public void setCllx(int cllx) {
		this.cllx = cllx;
	}

	public String getPkTask() {
		return pkTask;
	}

	public void setPkTask(String pkTask) {
		this.pkTask = pkTask;
	}
	
	

	
}
