package com.veldafen.bean;

/**
 * Wraps the single String field dxmbm with a plain getter and setter.
 */
public class XMRegionCodeBean {
	private String	dxmbm;

	public String getDxmbm() {
		return dxmbm;
	}

	public void setDxmbm(String dxmbm) {
		this.dxmbm = dxmbm;
	}
	
}
