/*
 * Gives the rest of the app the application-wide Context from App.getContext(), both through
 * getInstance and by caching it in init.
 */
package com.quanefen.android.activity;

import android.content.Context;

import com.zalbeza.shiyenet.App;

/**
 * Lofter的APP类
 * 
 */
public class LofterApplication {

	private static Context mContext;
	
	/**
	 * Lofter的APP类的单例访问
	 */
	public static Context getInstance() {
		return App.getContext();
	}
	
	/**
	 * 使用应用的全局 Context，传入的 context 不被使用
	 */
	public static void init(Context context) {
		mContext = App.getContext();
	}
}
