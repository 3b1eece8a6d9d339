/*
 * Summary record of one patrol: id, title, status, start and end address and time, duration and
 * mileage. It has plain accessors and a toString that prints every field. Status is a plain int,
 * and the three constants give its named values.
 */
package com.veldafen.bean;

public class SelfPatrolBean {
/**
 * These are the values for status listed on its field comment. setStatus does not check against
 * them, so any int is stored.
 */
public static final int UNSTART = 0;
public static final int ONGOGING = 1;
public static final int END = 2;


	int id;
	String title;//patrol_title varchar    标题
	int status;    //status int 0:未开始；1：进行中； 2：已完成
	String start_addr;//start_addr varchar
	long start_time;// start_time   bigint
	String end_addr;// end_addr varchar
	long end_time;// end_time   bigint
	/**
	 * time_length and mileage are stored as given rather than derived from the start and end
	 * fields, so they can disagree with end_time minus start_time.
	 */
	long time_length;//time_length   bigint
	long mileage;  //mileage   bigint

	public long getMileage() {
		return mileage;
	}

	public void setMileage(long mileage) {
		this.mileage = mileage;
	}


	public long getTime_length() {
		return time_length;
	}

	public void setTime_length(long time_length) {
		this.time_length = time_length;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStart_addr() {
		return start_addr;
	}

	public void setStart_addr(String start_addr) {
		this.start_addr = start_addr;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public String getEnd_addr() {
		return end_addr;
	}

	public void setEnd_addr(String end_addr) {
		this.end_addr = end_addr;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	@Override
	public String toString() {
		return "SelfPatrolBean{" +
				"id=" + id +
				", title='" + title + '\'' +
				", status=" + status +
				", start_addr='" + start_addr + '\'' +
				", start_time=" + start_time +
				", end_addr='" + end_addr + '\'' +
				", end_time=" + end_time +
				", time_length=" + time_length +
				", mileage=" + mileage +
				'}';
	}
}
