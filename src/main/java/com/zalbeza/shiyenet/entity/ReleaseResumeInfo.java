/*
 * Serializable bean for one published posting's basic information (发布简历基本信息): position, category,
 * salary, location, requirements, status, company data, counts and ids. Every accessor reads or
 * writes its field directly with no validation. The ints default to 0 and the booleans to false
 * when never set, so an unset value can't be told from a real zero or false. The company appears
 * both as a nested CompanyInfo and as the flat companyInfoName and companyInfoId, which nothing
 * here keeps consistent.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/***
 * 发布简历基本信息
 * 
 *
 */

public class ReleaseResumeInfo implements Serializable {
	private String positionName;// 职位名称
	private String occupation;// 职位类别
	/**
	 * An int here, unlike the String hireSalary in Record.
	 */
	private int hireSalary;// 薪资
	private String workCity;// 工作城市
	private String workLocation;
	private String educationRequired;// 学历要求
	private String workRequired;// 工作要求
	private String benefit;
	/**
	 * A bare int code, and the meaning of each value isn't defined in this class.
	 */
	private int positionStatus;// 职位状态
	private CompanyInfo companyInfo;
	private int resumeCount;
	private String companyInfoName;
	private int companyInfoId;
	/**
	 * Only carried for callers; the salary is stored and returned whatever this flag holds.
	 */
	private boolean showHireSalary;
	private boolean videoRequired;
	/**
	 * An int id here, while Record and VideoInfo keep uniqueId as a String.
	 */
	private int uniqueId;
	private String lastTime;

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public int getHireSalary() {
		return hireSalary;
	}

	public void setHireSalary(int hireSalary) {
		this.hireSalary = hireSalary;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkLocation() {
		return workLocation;
	}

	public void setWorkLocation(String workLocation) {
		this.workLocation = workLocation;
	}

	public String getEducationRequired() {
		return educationRequired;
	}

	public void setEducationRequired(String educationRequired) {
		this.educationRequired = educationRequired;
	}

	public String getWorkRequired() {
		return workRequired;
	}

	public void setWorkRequired(String workRequired) {
		this.workRequired = workRequired;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public int getPositionStatus() {
		return positionStatus;
	}

	public void setPositionStatus(int positionStatus) {
		this.positionStatus = positionStatus;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public int getResumeCount() {
		return resumeCount;
	}

	public void setResumeCount(int resumeCount) {
		this.resumeCount = resumeCount;
	}

	public String getCompanyInfoName() {
		return companyInfoName;
	}

	public void setCompanyInfoName(String companyInfoName) {
		this.companyInfoName = companyInfoName;
	}

	public int getCompanyInfoId() {
		return companyInfoId;
	}

	public void setCompanyInfoId(int companyInfoId) {
		this.companyInfoId = companyInfoId;
	}

	public boolean isShowHireSalary() {
		return showHireSalary;
	}

	public void setShowHireSalary(boolean showHireSalary) {
		this.showHireSalary = showHireSalary;
	}

	public boolean isVideoRequired() {
		return videoRequired;
	}

	public void setVideoRequired(boolean videoRequired) {
		this.videoRequired = videoRequired;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
