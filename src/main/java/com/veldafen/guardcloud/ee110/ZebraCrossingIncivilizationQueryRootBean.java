/*
 * Generic XStream wrapper that writes any bean as a QueryCondition element inside root.
 */
package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class ZebraCrossingIncivilizationQueryRootBean<T> {

	@XStreamAlias("QueryCondition")
	T bean;

	public T getBean() {
		return bean;
	}

	public void setBean(T bean) {
		this.bean = bean;
	}
}
