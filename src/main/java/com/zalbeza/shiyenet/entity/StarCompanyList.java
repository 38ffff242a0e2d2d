/*
 * One page of followed companies (关注企业列表): StarCompanyInfo items in recordsInfo plus recordTotals
 * and recordPages, the same layout as RecordListInfo. The counts are stored as set and never
 * derived from the list.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

/***
 * 关注企业列表
 * 
 *
 */
public class StarCompanyList {
	private int recordTotals;
	private int recordPages;
	private List<StarCompanyInfo> recordsInfo;

	public int getRecordTotals() {
		return recordTotals;
	}

	public void setRecordTotals(int recordTotals) {
		this.recordTotals = recordTotals;
	}

	public List<StarCompanyInfo> getRecordsInfo() {
		return recordsInfo;
	}

	public void setRecordsInfo(List<StarCompanyInfo> recordsInfo) {
		this.recordsInfo = recordsInfo;
	}

	public int getRecordPages() {
		return recordPages;
	}

	public void setRecordPages(int recordPages) {
		this.recordPages = recordPages;
	}

}
