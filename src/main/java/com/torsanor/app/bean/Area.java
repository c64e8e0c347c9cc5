/*
 * Bean for an area entry with an int code, a string index and a name, all plain get/set.
 */
package com.torsanor.app.bean;

public class Area extends BaseBean {

	private int code;
	private String index;
	private String name;

	public int getCode() {
		return code;
	}

	public String getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}
}
