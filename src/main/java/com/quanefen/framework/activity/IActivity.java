/*
 * Callback contract: accept arbitrary notification data and refresh content.
 */
package com.quanefen.framework.activity;

public interface IActivity {
	/**
	 * Payload is untyped, so implementers must cast it.
	 */
	public void onActivityNotify(Object data);

    // 刷新Activity内容
	public void refreshContent();
}
