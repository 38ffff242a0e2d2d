/*
 * Read-only holder of a message's title, body and expiry time, all kept as strings; nothing in the
 * class assigns them.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 消息
 */
public class Message {

	private String msgTitle;// 标题
	private String msgBody;// 内容
	private String expiredTime;// 时间

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

}
