/*
 * List wrapper for published postings that holds one page of ReleaseResumeInfo items with total
 * and page counts. It extends ReleaseResumeInfo, so it also carries every single-posting field,
 * which this class never sets or reads.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

/**
 * 简历列表
 */

public class ReleaseResumesInfo extends ReleaseResumeInfo {
	private List<ReleaseResumeInfo> releaseResumeInfos;// 职位
	private int positionsTotals;
	private int positionsPages;

	/**
	 * The accessor names are singular while the field is plural, so bean tools that derive names
	 * from accessors see a property called releaseResumeInfo.
	 */
	public List<ReleaseResumeInfo> getReleaseResumeInfo() {
		return releaseResumeInfos;
	}

	public void setReleaseResumeInfo(List<ReleaseResumeInfo> releaseResumeInfos) {
		this.releaseResumeInfos = releaseResumeInfos;
	}

	public int getPositionsTotals() {
		return positionsTotals;
	}

	public void setPositionsTotals(int positionsTotals) {
		this.positionsTotals = positionsTotals;
	}

	public int getPositionsPages() {
		return positionsPages;
	}

	public void setPositionsPages(int positionsPages) {
		this.positionsPages = positionsPages;
	}

}
