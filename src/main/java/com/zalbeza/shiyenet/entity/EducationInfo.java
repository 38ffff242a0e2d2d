/*
 * Holds one education entry of a resume, serializable, with a getter and a setter for each field.
 * The times, school, major and degree are kept as strings, and degreeItem holds a Dictionary entry
 * beside the degree string.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 教育经历
 */
public class EducationInfo implements Serializable {

	private String uniqueId;
	/**
	 * The times are plain strings; no format is checked here, so parsing is left to whatever code
	 * reads them.
	 */
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String schoolName;// 学校名称
	private String majorName;// 专业
	private String degree;// 学历
	private Dictionary degreeItem;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public Dictionary getDegreeItem() {
		return degreeItem;
	}

	public void setDegreeItem(Dictionary degreeItem) {
		this.degreeItem = degreeItem;
	}

}
