/*
 * Holds one page of resume search results: the ResumeInfo list plus total and page counts. The
 * counts reuse the positionsTotals and positionsPages names from SearchPositions although they
 * describe resumes, and they are set apart from the list.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

/**
 * 简历信息
 * 
 *
 */
public class SearchResumes {
	private List<ResumeInfo> resumesInfo;// 简历信息集合
	private int positionsTotals;
	private int positionsPages;

	public List<ResumeInfo> getResumesInfo() {
		return resumesInfo;
	}

	public void setResumesInfo(List<ResumeInfo> resumesInfo) {
		this.resumesInfo = resumesInfo;
	}

	public int getPositionsPages() {
		return positionsPages;
	}

	public void setPositionsPages(int positionsPages) {
		this.positionsPages = positionsPages;
	}

	public int getPositionsTotals() {
		return positionsTotals;
	}

	public void setPositionsTotals(int positionsTotals) {
		this.positionsTotals = positionsTotals;
	}

}
