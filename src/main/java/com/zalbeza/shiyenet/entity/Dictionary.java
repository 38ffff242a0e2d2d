/*
 * Holds one dictionary entry that serves both as data and as a list row: type tells an ordinary
 * row from a section title row, and text and sortLetters are used for display and ordering.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 字典数据
 */
public class Dictionary implements Serializable {

	/**
	 * 分组标题行
	 */
	public static final int SECTION = 1;

	private String id;
	private String parentId;// 上级id，"0" 为顶级
	private String key;
	private String value;
	private String text;// 显示文字
	private String sortLetters;// 拼音首字母
	/**
	 * Public as well as reachable through getType and setType; compare it with SECTION, while 0
	 * marks an ordinary row.
	 */
	public int type;// 0 普通行 1 分组标题行

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
