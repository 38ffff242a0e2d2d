/*
 * Serializable record of one work-experience entry of a resume. Company scale, company nature,
 * industry and salary are each stored twice: as a raw code string, which has a setter only, and as
 * the resolved Dictionary item or items, which have both a getter and a setter. The two sides of
 * each pair are set independently and not kept in step by this class. The overseas-experience and
 * manager fields are strings, not booleans.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 工作经历
 */
public class WorkInfo implements Serializable {

	private String uniqueId;
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String companyName;// 公司名称
	/**
	 * Raw scale code, set alongside the resolved item on the next line.
	 */
	private String companyScale;// 公司规模
	private Dictionary companyScaleItem;
	/**
	 * Raw nature code, paired with its resolved Dictionary item below.
	 */
	private String companyNature;// 公司性质
	private Dictionary companyNatureItem;
	private String positionName;// 职位名称
	/**
	 * Raw industry value; the list below holds one resolved item per industry.
	 */
	private String workIndustry;// 行业
	private List<Dictionary> workIndustryItems;
	/**
	 * Raw salary code, paired with the resolved salary item below.
	 */
	private String workSalary;// 薪资
	private Dictionary workSalaryItem;
	private String workDescr;// 工作描述
	/**
	 * Kept as a string flag, so callers compare its text.
	 */
	private String foreign;// 海外经历
	/**
	 * String flag telling whether the job was a management post.
	 */
	private String teamManager;// 是否管理岗位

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

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}

	public Dictionary getCompanyScaleItem() {
		return companyScaleItem;
	}

	public void setCompanyScaleItem(Dictionary companyScaleItem) {
		this.companyScaleItem = companyScaleItem;
	}

	public void setCompanyNature(String companyNature) {
		this.companyNature = companyNature;
	}

	public Dictionary getCompanyNatureItem() {
		return companyNatureItem;
	}

	public void setCompanyNatureItem(Dictionary companyNatureItem) {
		this.companyNatureItem = companyNatureItem;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setWorkIndustry(String workIndustry) {
		this.workIndustry = workIndustry;
	}

	public List<Dictionary> getWorkIndustryItems() {
		return workIndustryItems;
	}

	public void setWorkIndustryItems(List<Dictionary> workIndustryItems) {
		this.workIndustryItems = workIndustryItems;
	}

	public void setWorkSalary(String workSalary) {
		this.workSalary = workSalary;
	}

	public Dictionary getWorkSalaryItem() {
		return workSalaryItem;
	}

	public void setWorkSalaryItem(Dictionary workSalaryItem) {
		this.workSalaryItem = workSalaryItem;
	}

	public String getWorkDescr() {
		return workDescr;
	}

	public void setWorkDescr(String workDescr) {
		this.workDescr = workDescr;
	}

	public String getForeign() {
		return foreign;
	}

	public void setForeign(String foreign) {
		this.foreign = foreign;
	}

	public String getTeamManager() {
		return teamManager;
	}

	public void setTeamManager(String teamManager) {
		this.teamManager = teamManager;
	}

}
