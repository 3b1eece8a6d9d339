package com.veldafen.bean;

/**
 * Pairs two package-private String fields with plain getters and setters; nothing links the two
 * values or checks them.
 */
public class WorkUnitAddr {
	String workUnitAddr;
	String workUnitAddrCode;
	public String getWorkUnitAddr() {
		return workUnitAddr;
	}
	public void setWorkUnitAddr(String workUnitAddr) {
		this.workUnitAddr = workUnitAddr;
	}
	public String getWorkUnitAddrCode() {
		return workUnitAddrCode;
	}
	public void setWorkUnitAddrCode(String workUnitAddrCode) {
		this.workUnitAddrCode = workUnitAddrCode;
	}
}
