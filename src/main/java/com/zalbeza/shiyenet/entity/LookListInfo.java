/*
 * Holds one page of Look records with two int counters that default to 0; the list stays null
 * until set.
 */
package com.zalbeza.shiyenet.entity;

import java.util.List;

public class LookListInfo {

	private int lookPages;

	private int lookTotals;

	private List<Look> looksInfo;

	public int getLookPages() {
		return lookPages;
	}

	public void setLookPages(int lookPages) {
		this.lookPages = lookPages;
	}

	public int getLookTotals() {
		return lookTotals;
	}

	public void setLookTotals(int lookTotals) {
		this.lookTotals = lookTotals;
	}

	public List<Look> getLooksInfo() {
		return looksInfo;
	}

	public void setLooksInfo(List<Look> looksInfo) {
		this.looksInfo = looksInfo;
	}

}
