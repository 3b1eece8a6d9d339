/*
 * Pairs a ScoreIntegral with a ScoreRecordList. The accessors store and return the references as
 * given, and toString prints both, record list first.
 */
package com.veldafen.bean;

public class ScoreDetail {

	ScoreIntegral integral;

	ScoreRecordList record_list;

	public ScoreRecordList getRecord_list() {
		return record_list;
	}

	public void setRecord_list(ScoreRecordList record_list) {
		this.record_list = record_list;
	}

	public ScoreIntegral getIntegral() {
		return integral;
	}

	public void setIntegral(ScoreIntegral integral) {
		this.integral = integral;
	}

	@Override
	public String toString() {
		return "ScoreDetail{" + "record_list=" + record_list + ", integral=" + integral + '}';
	}
}
