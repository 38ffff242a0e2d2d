/*
 * Callbacks that ask whether a position may be deleted and report a deletion or a back action.
 */
package com.zalbeza.deletelistview;

public interface OnDeleteListioner {
	//是否可以删除
	public boolean isCandelete(int position);
	//返回
	public void onBack();
	//拉动删除
	public void onDelete(int index);
}
