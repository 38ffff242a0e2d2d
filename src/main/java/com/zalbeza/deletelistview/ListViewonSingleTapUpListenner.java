/*
 * Declares a single no-argument callback for a list view's single-tap-up event.
 */
package com.zalbeza.deletelistview;

public interface ListViewonSingleTapUpListenner {
	//列表视图单点监听
	public void onSingleTapUp();
}
