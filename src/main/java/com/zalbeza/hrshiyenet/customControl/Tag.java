/*
 * Serializable value holder for one tag: a numeric id, a title, a checked flag, and left, right
 * and background drawable resource ids. It only has plain getters and setters, with no validation.
 * The no-argument constructor leaves every int at 0, the title null and the tag unchecked. The
 * two-argument constructor sets only id and title.
 */
package com.zalbeza.hrshiyenet.customControl;

import java.io.Serializable;

public class Tag implements Serializable {
	/**
	 * A fixed serialVersionUID keeps older serialized tags readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private int id;
	private String title;
	/**
	 * False by default, and only setChecked changes it.
	 */
	private boolean isChecked;

	private int leftDrawableResId;
	private int rightDrawableResId;
	private int backgroundResId;
	public Tag() {
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
