/*
 * Wraps one page of delivery records: recordsInfo holds the Record items, while recordPages and
 * recordTotals carry the counts as supplied, since nothing here computes them from the list.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

public class RecordListInfo {

	private int recordPages;
	private int recordTotals;
	private List<Record> recordsInfo;
	
	public int getRecordPages() {
		return recordPages;
	}
	public void setRecordPages(int recordPages) {
		this.recordPages = recordPages;
	}
	public int getRecordTotals() {
		return recordTotals;
	}
	public void setRecordTotals(int recordTotals) {
		this.recordTotals = recordTotals;
	}
	public List<Record> getRecordsInfo() {
		return recordsInfo;
	}
	/**
	 * Stores the list reference as given; the field is null until this is called.
	 */
	public void setRecordsInfo(List<Record> recordsInfo) {
		this.recordsInfo = recordsInfo;
	}
	
	
}
