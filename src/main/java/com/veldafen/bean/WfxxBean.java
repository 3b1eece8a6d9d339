/*
 * Serializable holder of twenty-three String fields. Each field has a plain getter and setter that
 * store and return the reference unchanged, so every field starts null and accepts null or empty
 * values without complaint.
 */
package com.veldafen.bean;

import java.io.Serializable;

public class WfxxBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps older serialized streams readable after fields are added or
	 * removed: Java serialization skips fields it no longer knows and leaves new ones at their
	 * default of null, instead of rejecting the class.
	 */
	private static final long serialVersionUID = 1L;
	private String jbxh;
	private String hphm;
	private String hpzl;
	/**
	 * wfxw1 and wfxw are separate fields with separate accessors, so setting one never changes the
	 * other.
	 */
	private String wfxw1;
	private String wfdd;
	private String wfsj;
	private String lrrxm;
	private String lrrlxdh;
	private String sfzmhm;
	private String lrsbh;
	/**
	 * jbtp1 to jbtp4, jbtp5 and jbsp1 are individual fields rather than an array, so each slot has
	 * to be read and written through its own accessor.
	 */
	private String jbtp1;
	private String jbtp2;
	private String jbtp3;
	private String jbtp4;
	private String jbsp1;
	private String bz;
	private String wfxw;
	private String zt;
	private String lrrid;
	private String wfdddm;
	/**
	 * Both wfdd_gps fields are plain strings, so nothing here parses them or checks their range.
	 * The underscores carry into accessor names such as getWfdd_gps_la.
	 */
	private String wfdd_gps_la;
	private String wfdd_gps_lo;
	private String jbtp5;

	public String getJbxh() {
		return jbxh;
	}

	public void setJbxh(String jbxh) {
		this.jbxh = jbxh;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getLrrid() {
		return lrrid;
	}

	public void setLrrid(String lrrid) {
		this.lrrid = lrrid;
	}

	public String getWfdddm() {
		return wfdddm;
	}

	public void setWfdddm(String wfdddm) {
		this.wfdddm = wfdddm;
	}

	public String getWfdd_gps_la() {
		return wfdd_gps_la;
	}

	public void setWfdd_gps_la(String wfdd_gps_la) {
		this.wfdd_gps_la = wfdd_gps_la;
	}

	public String getWfdd_gps_lo() {
		return wfdd_gps_lo;
	}

	public void setWfdd_gps_lo(String wfdd_gps_lo) {
		this.wfdd_gps_lo = wfdd_gps_lo;
	}

	public String getJbtp5() {
		return jbtp5;
	}

	public void setJbtp5(String jbtp5) {
		this.jbtp5 = jbtp5;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getWfxw1() {
		return wfxw1;
	}

	public void setWfxw1(String wfxw1) {
		this.wfxw1 = wfxw1;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getLrrxm() {
		return lrrxm;
	}

	public void setLrrxm(String lrrxm) {
		this.lrrxm = lrrxm;
	}

	public String getLrrlxdh() {
		return lrrlxdh;
	}

	public void setLrrlxdh(String lrrlxdh) {
		this.lrrlxdh = lrrlxdh;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getLrsbh() {
		return lrsbh;
	}

	public void setLrsbh(String lrsbh) {
		this.lrsbh = lrsbh;
	}

	public String getJbtp1() {
		return jbtp1;
	}

	public void setJbtp1(String jbtp1) {
		this.jbtp1 = jbtp1;
	}

	public String getJbtp2() {
		return jbtp2;
	}

	public void setJbtp2(String jbtp2) {
		this.jbtp2 = jbtp2;
	}

	public String getJbtp3() {
		return jbtp3;
	}

	public void setJbtp3(String jbtp3) {
		this.jbtp3 = jbtp3;
	}

	public String getJbtp4() {
		return jbtp4;
	}

	public void setJbtp4(String jbtp4) {
		this.jbtp4 = jbtp4;
	}

	public String getJbsp1() {
		return jbsp1;
	}

	public void setJbsp1(String jbsp1) {
		this.jbsp1 = jbsp1;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

}
