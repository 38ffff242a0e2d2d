/*
 * Serializable record of a signed-in user: an id, a name, contact details, a token, a position
 * code, an icon, invite data, an account type and a push label. The type and push label have
 * getters only, while email, mobile and the invite fields have setters only.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	private String uniqueId;
	private String userName;// 用户名
	private String userEmail;// 邮箱
	private String userMobile;// 手机
	/**
	 * Token string kept with the user; the class does no checking on it.
	 */
	private String userToken;
	/**
	 * Holds a position number, not a position name.
	 */
	private String userPosition;// 职位编号
	private String userIcon;// 头像
	private String inviteQRCode;// 邀请二维码
	private String inviteCode;// 邀请码
	/**
	 * The codes "1" and "11" mark a personal account, and every other value marks a company
	 * account.
	 */
	private String userType;// 1、11 个人用户，其他为企业用户
	/**
	 * Holds JSON text with an "alias" value and a "tag" array; it is kept as a raw string and left
	 * for the caller to parse.
	 */
	private String userMessageLabel;// 推送标签 {"alias":..,"tag":[..]}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setInviteQRCode(String inviteQRCode) {
		this.inviteQRCode = inviteQRCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getUserType() {
		return userType;
	}

	public String getUserMessageLabel() {
		return userMessageLabel;
	}

}
