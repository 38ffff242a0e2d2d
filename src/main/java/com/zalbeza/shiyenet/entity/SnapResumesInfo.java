/*
 * List of delivered resumes (投递的简历列表) that extends SnapResumeInfo, so it inherits positionsTotals
 * and positionsPages for paging as well as every single-resume field.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

/***
 * 投递的简历列表
 * 
 *
 */
public class SnapResumesInfo extends SnapResumeInfo {
	private List<SnapResumeInfo> snapResumeInfos;

	public List<SnapResumeInfo> getSnapResumeInfos() {
		return snapResumeInfos;
	}

	public void setSnapResumeInfos(List<SnapResumeInfo> snapResumeInfos) {
		this.snapResumeInfos = snapResumeInfos;
	}

}
