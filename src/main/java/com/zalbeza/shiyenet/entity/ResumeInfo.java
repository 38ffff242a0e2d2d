/*
 * Bean for one resume's details (简历信息): name, icon, job-seeking status, start date, expected
 * salary, contact data, birth date, applied position and location, education, work type, a video
 * id and a unique id. Each getter returns its field and each setter assigns it without checks, and
 * the ints read 0 when never set. SnapResumeInfo extends this class with delivery details.
 */
package com.zalbeza.shiyenet.entity;

/***
 * 简历信息
 * 
 *
 */
public class ResumeInfo {
	private String resumeName;// 简历名称
	private String userName;// 名字
	private String userIcon;// 头像

	/**
	 * userWorkStatus holds the raw status text and userWorkStatusItem a Dictionary entry for it;
	 * they are set separately and nothing here keeps them matched.
	 */
	private String userWorkStatus;// 求职状态
	private Dictionary userWorkStatusItem;
	/**
	 * Kept as an unparsed String, like userBirth and lastTime.
	 */
	private String userWorkDate;// 入职时间
	/**
	 * 0 is both the default and a possible real value, so an unset salary can't be detected here.
	 */
	private int userApplySalary;// 期望薪资
	/**
	 * A link to a video by id, which reads 0 until it is set.
	 */
	private int videoInfoId;
	
	private int uniqueId;
	private String lastTime;

	/**
	 * Sex is coded as an int, and the codes aren't defined in this class.
	 */
	private int userSex;// 性别
	private String userMobile;// 电话
	private String userEmail;// 邮箱
	private String userBirth;// 生日

	private String userApplyPosition;// 应聘 职位
	private String userApplyLocation;// 应聘 地址

	private String educate;// 学历

	/**
	 * No mapping from these int codes to work types exists in this class.
	 */
	private int userApplyWorkType;// 全职,兼职等

	public String getEducate() {
		return educate;
	}

	public void setEducate(String educate) {
		this.educate = educate;
	}

	public String getUserApplyLocation() {
		return userApplyLocation;
	}

	public void setUserApplyLocation(String userApplyLocation) {
		this.userApplyLocation = userApplyLocation;
	}

	public String getUserApplyPosition() {
		return userApplyPosition;
	}

	public void setUserApplyPosition(String userApplyPosition) {
		this.userApplyPosition = userApplyPosition;
	}

	public int getUserApplySalary() {
		return userApplySalary;
	}

	public void setUserApplySalary(int userApplySalary) {
		this.userApplySalary = userApplySalary;
	}

	public int getUserApplyWorkType() {
		return userApplyWorkType;
	}

	public void setUserApplyWorkType(int userApplyWorkType) {
		this.userApplyWorkType = userApplyWorkType;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getUserWorkDate() {
		return userWorkDate;
	}

	public void setUserWorkDate(String userWorkDate) {
		this.userWorkDate = userWorkDate;
	}

	public Dictionary getUserWorkStatusItem() {
		return userWorkStatusItem;
	}

	public void setUserWorkStatusItem(Dictionary userWorkStatusItem) {
		this.userWorkStatusItem = userWorkStatusItem;
	}

	public String getUserWorkStatus() {
		return userWorkStatus;
	}

	public void setUserWorkStatus(String userWorkStatus) {
		this.userWorkStatus = userWorkStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public void setResumeName(String resumeName) {
		this.resumeName = resumeName;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	
	
	
	public int getVideoInfoId() {
		return videoInfoId;
	}

	public void setVideoInfoId(int videoInfoId) {
		this.videoInfoId = videoInfoId;
	}
}
