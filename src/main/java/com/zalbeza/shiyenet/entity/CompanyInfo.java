/*
 * Carries a company's profile as read-only data: each field has a getter and none has a setter. It
 * is Serializable, so it can be written with Java serialization.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 公司信息
 */
public class CompanyInfo implements Serializable {

	private String name;// 公司名称
	private String logo;// 公司logo
	private String descr;// 公司简介
	private String email;
	private String telephone;
	private String wwwUrl;// 公司网址
	private String videoUrl;// 宣传图片
	private String welfare;// 福利，多个用;分隔
	private String industry;// 行业
	/**
	 * Typed as an array, unlike natureItem and scaleItem, which each hold a single Dictionary.
	 */
	private Dictionary[] industryItems;
	private String nature;// 公司性质
	private Dictionary natureItem;
	private String scale;// 公司规模
	private Dictionary scaleItem;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescr() {
		return descr;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getWwwUrl() {
		return wwwUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getWelfare() {
		return welfare;
	}

	public String getIndustry() {
		return industry;
	}

	public Dictionary[] getIndustryItems() {
		return industryItems;
	}

	public String getNature() {
		return nature;
	}

	public Dictionary getNatureItem() {
		return natureItem;
	}

	public String getScale() {
		return scale;
	}

	public Dictionary getScaleItem() {
		return scaleItem;
	}

}
