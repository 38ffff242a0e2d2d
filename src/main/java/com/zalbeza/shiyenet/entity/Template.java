/*
 * Read-only holder for one video template: its id, its name and the address of its sample video.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 视频模板
 */
public class Template {

	private String templateId;
	private String templateName;// 模板名称
	private String templateSample;// 示例视频地址

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getTemplateSample() {
		return templateSample;
	}

}
