/*
 * Holds one serializable dictionary value, readable only through getValue.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictItem implements Serializable {

	private String value;

	public String getValue() {
		return value;
	}

}
