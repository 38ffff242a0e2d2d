/*
 * App update descriptor (升级信息): version, release time, update notes, an MD5 text for the file and
 * its download address, all Strings with plain accessors. toString joins all five fields in
 * declaration order in the form "UpdateInfo [appVersion=..., ...]", and a null field prints as
 * "null".
 */
package com.zalbeza.shiyenet.entity;

/***
 * 升级信息
 *
 */

public class UpdateInfo {
	/**
	 * The version is kept as text, and this class offers no comparison with any other version.
	 */
	private String appVersion; // 版本号
	private String appReleaseTime; // 发布时间
	private String appUpdateText; // 更新说明
	/**
	 * Stored as given; this class does no hashing and never checks the value against a downloaded
	 * file.
	 */
	private String appMd5Text; // 文件md5
	private String appDownloadUrl; // 下载地址

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppReleaseTime() {
		return appReleaseTime;
	}

	public void setAppReleaseTime(String appReleaseTime) {
		this.appReleaseTime = appReleaseTime;
	}

	public String getAppUpdateText() {
		return appUpdateText;
	}

	public void setAppUpdateText(String appUpdateText) {
		this.appUpdateText = appUpdateText;
	}

	public String getAppMd5Text() {
		return appMd5Text;
	}

	public void setAppMd5Text(String appMd5Text) {
		this.appMd5Text = appMd5Text;
	}

	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}

	@Override
	public String toString() {
		return "UpdateInfo [appVersion=" + appVersion + ", appReleaseTime=" + appReleaseTime + ", appUpdateText="
				+ appUpdateText + ", appMd5Text=" + appMd5Text + ", appDownloadUrl=" + appDownloadUrl + "]";
	}

}
