/*
 * Holds one page of position search results (搜索到的职位对象): the PositionInfo items plus the
 * positionsTotals and positionsPages counts. The caller sets the counts, which are not derived
 * from the list, so they can differ from its size.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

/**
 * 搜索到的职位对象
 * 
 */
public class SearchPositions {
	private List<PositionInfo> positionsInfo;
	private int positionsTotals;
	private int positionsPages;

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

	public List<PositionInfo> getPositionsInfo() {
		return positionsInfo;
	}

	public void setPositionsInfo(List<PositionInfo> positionsInfo) {
		this.positionsInfo = positionsInfo;
	}

}
