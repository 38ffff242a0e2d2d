/*
 * Serializable extra resume entry: a name, a value and a description, linked to a resume through
 * resumeInfoId and carrying its own uniqueId. Only plain accessors with no checks, so any string,
 * null included, is stored as given.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

public class OtherInfo implements Serializable {

	private String otherName; //其他相关资料名
	private String otherValue; //其他相关资料值
	private String otherDescr; //其他相关资料描述
	private String resumeInfoId; //简历id
	/**
	 * Record identifier, separate from resumeInfoId, which links to the resume.
	 */
	private String uniqueId;

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}

	public String getOtherDescr() {
		return otherDescr;
	}

	public void setOtherDescr(String otherDescr) {
		this.otherDescr = otherDescr;
	}

	public String getResumeInfoId() {
		return resumeInfoId;
	}

	public void setResumeInfoId(String resumeInfoId) {
		this.resumeInfoId = resumeInfoId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

}
