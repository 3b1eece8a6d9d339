package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Wraps an upload bean so that it serializes as root/WriteCondition.
 */
@XStreamAlias("root")
public class ZebraCrossingIncivilizationWriteRootBean<T> {
	/**
	 * Whatever T is, its fields appear under a WriteCondition element inside root.
	 */
	@XStreamAlias("WriteCondition")
	T bean;

	public T getBean() {
		return bean;
	}

	public void setBean(T bean) {
		this.bean = bean;
	}
}
