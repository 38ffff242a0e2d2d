/*
 * One first-level job category node: its own id, its parent's id, a key/value pair, and the
 * second-level children under it.
 */
package com.zalbeza.shiyenet.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位一级分类
 */
public class ParentEntity {

	private String id;
	private String parentId;
	private String key;
	private String value;
	/**
	 * Starts as an empty list and has no setter, so getChilds hands out this same list and callers
	 * fill it by adding to what it returns.
	 */
	private List<ChildEntity> childs = new ArrayList<ChildEntity>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public List<ChildEntity> getChilds() {
		return childs;
	}

}
