/*
 * Plain data holder for one delivery record (投递记录): sixteen private fields, each with a getter
 * that returns the field and a setter that assigns it, with no checks, conversion or derived
 * values. Every value except the nested PositionInfo is a String, so statuses, times, ids and
 * salary reach callers exactly as they were set, and any parsing or comparing is left to them.
 */
package com.zalbeza.shiyenet.entity;

/***
 * 投递记录
 *
 */
public class Record {
	private String positionId;
	/**
	 * Held next to the flat positionId and positionName fields, and nothing in this class keeps
	 * them in step, so either can be set without the other.
	 */
	private PositionInfo positionInfo;
	private String positionName;
	/**
	 * The statuses here are free-form Strings, while SnapResumeInfo keeps snapshotStatus as an
	 * int, so moving values between the two needs a conversion.
	 */
	private String snapshotStatus;
	private String interviewStatus;
	private String searchByEnterprise;
	private String benefit;
	private String workLocation;
	private String workCity;
	private String companyInfoName;
	/**
	 * Salary is a String here but an int in ReleaseResumeInfo.
	 */
	private String hireSalary;
	private String companyInfoId;
	private String uniqueId;
	/**
	 * The flag is kept as text and is neither checked nor interpreted in this class.
	 */
	private String removed;
	/**
	 * firstTime and lastTime are unparsed Strings, and this class offers no ordering of them.
	 */
	private String firstTime;
	private String lastTime;
	
	public PositionInfo getPositionInfo() {
		return positionInfo;
	}
	/**
	 * Stores the reference as passed; null is accepted and later returned by the getter.
	 */
	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;
	}
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getSnapshotStatus() {
		return snapshotStatus;
	}
	public void setSnapshotStatus(String snapshotStatus) {
		this.snapshotStatus = snapshotStatus;
	}
	public String getInterviewStatus() {
		return interviewStatus;
	}
	public void setInterviewStatus(String interviewStatus) {
		this.interviewStatus = interviewStatus;
	}
	public String getSearchByEnterprise() {
		return searchByEnterprise;
	}
	public void setSearchByEnterprise(String searchByEnterprise) {
		this.searchByEnterprise = searchByEnterprise;
	}
	public String getBenefit() {
		return benefit;
	}
	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}
	public String getWorkLocation() {
		return workLocation;
	}
	public void setWorkLocation(String workLocation) {
		this.workLocation = workLocation;
	}
	public String getWorkCity() {
		return workCity;
	}
	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}
	public String getCompanyInfoName() {
		return companyInfoName;
	}
	public void setCompanyInfoName(String companyInfoName) {
		this.companyInfoName = companyInfoName;
	}
	public String getHireSalary() {
		return hireSalary;
	}
	public void setHireSalary(String hireSalary) {
		this.hireSalary = hireSalary;
	}
	public String getCompanyInfoId() {
		return companyInfoId;
	}
	public void setCompanyInfoId(String companyInfoId) {
		this.companyInfoId = companyInfoId;
	}
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getRemoved() {
		return removed;
	}
	public void setRemoved(String removed) {
		this.removed = removed;
	}
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	
	
}
