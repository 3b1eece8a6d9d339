/*
 * Detailed form of one patrol. It has the same scalar fields as SelfPatrolBean plus the list of
 * PathBean points for the generated route. It has plain accessors and a toString that prints every
 * field, including the whole path.
 */
package com.veldafen.bean;

import java.util.List;

public class SelfPatrolDetail {
	int id;
	String title;//patrol_title varchar    标题
	/**
	 * Takes the same 0, 1 and 2 status values, but this class declares no constants for them; the
	 * ones on SelfPatrolBean can be used.
	 */
	int status;    //status int 0:未开始；1：进行中； 2：已完成
	/**
	 * getPath returns this list itself and setPath keeps the caller's list, so both sides share
	 * one list. toString prints every point, which can be long for a big route.
	 */
	List<PathBean> path;//所生成的路径
	long time_length;//time_length   bigint
	long end_time;// end_time   bigint
	String start_addr;//start_addr varchar
	long start_time;// start_time   bigint
	String end_addr;// end_addr varchar
	long mileage;

	public long getMileage() {
		return mileage;
	}

	public void setMileage(long mileage) {
		this.mileage = mileage;
	}


	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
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

	public List<PathBean> getPath() {
		return path;
	}

	public void setPath(List<PathBean> path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "SelfPatrolDetail{" +
				"id=" + id +
				", title='" + title + '\'' +
				", status=" + status +
				", path=" + path +
				", time_length=" + time_length +
				", end_time=" + end_time +
				", start_addr='" + start_addr + '\'' +
				", start_time=" + start_time +
				", end_addr='" + end_addr + '\'' +
				", mileage=" + mileage +
				'}';
	}
}
