/*
 * Holds three int values set by the constructor and read through getters; there are no setters,
 * though the fields have package access.
 */
package com.veldafen.bean;

public class WantCollectBean {

	int type;
	int titleId;
	int picId;
	
	public WantCollectBean(int type, int titleId, int picId) {
		super();
		this.type = type;
		this.titleId = titleId;
		this.picId = picId;
	}
	
	public int getType() {
		return type;
	}
	public int getTitleId() {
		return titleId;
	}
	public int getPicId() {
		return picId;
	}
	
	
}
