/*
 * Holds one third-level job category entry: its id and parent id can only be set, while its key
 * and value can be read and written.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 职位三级分类
 */
public class ChildChildEntity {

	private String id;
	private String parentId;
	private String key;
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
