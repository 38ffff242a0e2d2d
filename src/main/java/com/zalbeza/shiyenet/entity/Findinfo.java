/*
 * Plain holder for the full details of one discovery article, with an id, a title, a type, an
 * author, a source, HTML content, a summary, an image, first and last times, a layout name and two
 * flags. Values go in through setters; only the title, author, source, content and last time can
 * be read back here.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 发现文章详情
 */
public class Findinfo {

	private int uniqueId;
	private String title;// 标题
	private String type;
	private String author;// 作者
	private String origin;// 来源
	/**
	 * Holds HTML markup, not plain text, so it must be shown in a view that renders HTML.
	 */
	private String content;// 内容 (html)
	private String firstTime;
	private String image;
	/**
	 * Both flags default to false until a setter is called.
	 */
	private boolean indexed;
	private String lastTime;
	private boolean removed;
	private String summary;
	private String uiLayout;

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUiLayout(String uiLayout) {
		this.uiLayout = uiLayout;
	}

}
