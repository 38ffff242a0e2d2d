/*
 * Serializable holder for one project-experience entry of a resume, with a begin time, an end
 * time, a company name, a project name and a description. Each field is a string with a plain
 * getter and setter.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 项目经验
 */
public class ProjectInfo implements Serializable {

	/**
	 * Kept as a string, like the resume's other ids.
	 */
	private String uniqueId;
	/**
	 * Begin and end times are kept as strings, so nothing here checks their format or that the
	 * begin time comes before the end time.
	 */
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String companyName;// 公司名称
	private String projectName;// 项目名称
	private String workDescr;// 项目描述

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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getWorkDescr() {
		return workDescr;
	}

	public void setWorkDescr(String workDescr) {
		this.workDescr = workDescr;
	}

}
