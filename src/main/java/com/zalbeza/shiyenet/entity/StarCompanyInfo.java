/*
 * Read-only card data for one discovery article or star-company item: a title, a summary, images,
 * a layout, a type code and the company's name, video and cover.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 发现文章 / 明星企业
 */
public class StarCompanyInfo {

	private int uniqueId;
	private String title;// 标题
	private String summary;// 摘要
	/**
	 * Several image addresses are joined with ';' into one string.
	 */
	private String image;// 图片，多个用;分隔
	private String lastTime;
	/**
	 * One of "no", "horizontal" or "vertical".
	 */
	private String uiLayout;// no / horizontal / vertical
	/**
	 * The value 2 marks a star-company video item.
	 */
	private int activityType;// 2 明星企业视频
	private String enterpriseName;// 企业名称
	/**
	 * Despite the name, this field holds the company's video address, not a description.
	 */
	private String enterpriseDesc;// 企业视频地址
	private String enterpriseImage;// 企业视频封面

	public int getUniqueId() {
		return uniqueId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImage() {
		return image;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getUiLayout() {
		return uiLayout;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getEnterpriseDesc() {
		return enterpriseDesc;
	}

	public String getEnterpriseImage() {
		return enterpriseImage;
	}

}
