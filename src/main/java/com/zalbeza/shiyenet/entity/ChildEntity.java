/*
 * Holds one second-level job category with its third-level children. The child list starts empty
 * and getChildchilds returns the field itself, so callers add children to it in place.
 */
package com.zalbeza.shiyenet.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位二级分类
 */
public class ChildEntity {

	private String id;
	private String parentId;
	private String key;
	private String value;
	private List<ChildChildEntity> childchilds = new ArrayList<ChildChildEntity>();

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

	public List<ChildChildEntity> getChildchilds() {
		return childchilds;
	}

}
