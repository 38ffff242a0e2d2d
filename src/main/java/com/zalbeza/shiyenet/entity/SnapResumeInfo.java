/*
 * Resume as delivered for a position (投递的简历信息): extends ResumeInfo with the delivery time, the
 * source resume id, the target PositionInfo, a relation id, a snapshot status, a self-description
 * and page counts. All accessors read or write their fields directly.
 */
package com.zalbeza.shiyenet.entity;

/***
 * 投递的简历信息
 * 
 *
 */
public class SnapResumeInfo extends ResumeInfo {
	private String deliveryTime;// 投递时间
	private int origResumeId;// 简历id

	private PositionInfo positionInfo;// 投递的职位信息

	private int relaId;// 关系id
	/**
	 * An int status, while Record stores its snapshotStatus as a String.
	 */
	private int snapshotStatus;
	private String selfDescr;// 自我描述
	/**
	 * These page counts sit on a single-item class; SnapResumesInfo inherits them to describe its
	 * list.
	 */
	private int positionsTotals;
	private int positionsPages;

	public String getSelfDescr() {
		return selfDescr;
	}

	public void setSelfDescr(String selfDescr) {
		this.selfDescr = selfDescr;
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

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public int getOrigResumeId() {
		return origResumeId;
	}

	public void setOrigResumeId(int origResumeId) {
		this.origResumeId = origResumeId;
	}

	public PositionInfo getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;
	}

	public int getRelaId() {
		return relaId;
	}

	public void setRelaId(int relaId) {
		this.relaId = relaId;
	}

	public int getSnapshotStatus() {
		return snapshotStatus;
	}

	public void setSnapshotStatus(int snapshotStatus) {
		this.snapshotStatus = snapshotStatus;
	}

}
