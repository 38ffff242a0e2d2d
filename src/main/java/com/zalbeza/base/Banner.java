/*
 * Contract for banner items: an int resource plus URL-path and address strings.
 */
package com.zalbeza.base;

/**
 *首页轮播图bean
 */
public interface Banner {

	public int getResource();

	public String getUrlPath();

	public String getAddress();

}
