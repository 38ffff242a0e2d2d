/*
 * Serializable bean for one video: name, path, cover picture, length, status, tag, owner and
 * resume ids, template id and lastTime. Most values are Strings, and each accessor assigns or
 * returns its field directly. videoResumeId and templateId are ints that read 0 when never set.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	private String videoName;// 视频名称
	private String videoPath;// 视频路径
	private String videoPreviewPic;// 封面
	/**
	 * The duration is text, and no unit or format is enforced here.
	 */
	private String timeLength;// 时间长度
	/**
	 * The status is a free-form String, and no values are checked here.
	 */
	private String videoStatus;// 状态
	private String uniqueId;
	private String userInfoId;
	private String videoTag;
	private String lastTime;
	/**
	 * These ids are ints while uniqueId and userInfoId are Strings, and VideoResume keeps
	 * templateId as a String, so matching the two needs a conversion.
	 */
	private int videoResumeId;
	private int templateId;

	
	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public int getVideoResumeId() {
		return videoResumeId;
	}

	public void setVideoResumeId(int videoResumeId) {
		this.videoResumeId = videoResumeId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getVideoTag() {
		return videoTag;
	}

	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPreviewPic() {
		return videoPreviewPic;
	}

	public void setVideoPreviewPic(String videoPreviewPic) {
		this.videoPreviewPic = videoPreviewPic;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public String getVideoStatus() {
		return videoStatus;
	}

	public void setVideoStatus(String videoStatus) {
		this.videoStatus = videoStatus;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

}
