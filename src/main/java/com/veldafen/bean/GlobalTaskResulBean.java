/*
 * Holds one task record as mutable fields with plain getters and setters: subject, planned times,
 * destination, distance, headcounts, category, status and reward. Beside the fields sit two sets
 * of int constants, seven progress states numbered 0 to 6 and eight category codes numbered 1 to
 * 8. No method in this class reads those constants or checks a field against them.
 */
package com.veldafen.bean;

/**
 * The fields have package access, so other classes in com.veldafen.bean can read and write them
 * directly without the accessors.
 */
public class GlobalTaskResulBean{
	String subject;// 任务主题
	int subCategory;// 任务细分类别
	long starttime;// 计划开始时间
	long endtime;// 计划结束时间
	String address;// 目的地址
	String distance;// 距离
	String description;//任务描述
	int hasPick;// 是否已领取
	public final static int WAIT_PICK=0;//等待领取
	public final static int WAIT_EXEC=1;//待执行
	public final static int EXEC_ONGOING=2;//执行中
	public final static int WAIT_COMMENT=3;//待评价
	public final static int HAS_COMPELETE=4;//已完成
	public final static int HAS_CANCEL=5;//已撤销
	public final static int HAVENT_COMPELETE=6;//未完成

	/**
	 * The codes are not in declaration order: CITY_STAND is 1 and XSZJ is 8. setTaskCategory
	 * stores any int, including 0 or a value outside 1 to 8.
	 */
	int taskCategory;//任务归属类别  FPZY(7),JTZY(6),XXCJ(5),FFXC(4),ZAXL(2),CITY_STAND(1),JZGG(3),XSZJ(8)
	public final static int FPZY=7;//返聘专用
	public final static int JTZY=6;//交通指引
	public final static int XXCJ=5;//信息采集
	public final static int FFXC=4;//反恐训练
	public final static int ZAXL=2;//治安巡逻
	public final static int CITY_STAND=1;//城市站岗
	public final static int JZGG=3;//禁止观光
	public final static int XSZJ=8;//协勤在身
	
	/**
	 * persons and hasPickPersons are independent fields, and no setter keeps hasPickPersons at or
	 * below persons.
	 */
	int persons;// 计划人数
	int hasPickPersons;// 已领取人数
	int status;//任务状态
	
	int rewards;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHasPickPersons() {
		return hasPickPersons;
	}

	public void setHasPickPersons(int hasPickPersons) {
		this.hasPickPersons = hasPickPersons;
	}
	
	public int getRewards() {
		return rewards;
	}

	public void setRewards(int rewards) {
		this.rewards = rewards;
	}
	
	
	public int getTaskCategory() {
		return taskCategory;
	}

	public void setTaskCategory(int taskCategory) {
		this.taskCategory = taskCategory;
	}
	public int getPersons() {
		return persons;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public int getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(int subCategory) {
		this.subCategory = subCategory;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getHasPick() {
		return hasPick;
	}
	public void setHasPick(int hasPick) {
		this.hasPick = hasPick;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Reports only subject, subCategory, the two times, address and distance, under the label
	 * QfrwResulBean. Category, status, headcounts and rewards do not appear in the output.
	 */
	@Override
	public String toString() {
		return "QfrwResulBean [subject=" + subject + ", subCategory=" + subCategory + ", starttime=" + starttime
				+ ", endtime=" + endtime + ", address=" + address + ", distance=" + distance + "]";
	}
}
