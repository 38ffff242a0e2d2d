/*
 * Serializable resume record that holds a person's details and job wishes as strings, plus the
 * lists of work, education, project and other entries. Several wishes appear twice, once as a raw
 * code string and once as the Dictionary item or items that code resolves to. The class never
 * fills the pair from each other, so the two sides can disagree until the caller sets both. The
 * default flag, completeness, icon, video and the four entry lists have getters only, so they come
 * from outside this class.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 简历
 */
public class Resume implements Serializable {

	private String uniqueId;// 简历id
	private String resumeName;// 简历名称
	/**
	 * A string compared by value: only the text "true" marks the default resume, and anything
	 * else, null included, means not default.
	 */
	private String isDefault;// "true" 为默认简历
	/**
	 * Completeness is a string, so any numeric use needs parsing by the caller.
	 */
	private String completed;// 完整度
	private String userName;// 姓名
	/**
	 * Stored as a code string, "1" for male and "2" for female, not as display text.
	 */
	private String userSex;// 性别 1男 2女
	/**
	 * Kept as text in the yyyy-MM-dd HH:mm:ss pattern; nothing here parses or checks it.
	 */
	private String userBirth;// 生日 yyyy-MM-dd HH:mm:ss
	private String educate;// 学历
	private String userWorkDate;// 参加工作时间
	private String birthPlace;// 籍贯
	private String userLocation;// 现居住地
	/**
	 * Code string, "1" for unmarried and "2" for married.
	 */
	private String userMarried;// 婚姻状况 1未婚 2已婚
	private String userPoliticalLandscape;// 政治面貌
	private String userIDCardNumber;// 身份证号
	private String userMobile;// 手机
	private String userEmail;// 邮箱
	/**
	 * Raw code for the work type; the field below holds the matching Dictionary item, and each
	 * must be set on its own.
	 */
	private String userApplyWorkType;// 工作性质
	private Dictionary userApplyWorkTypeItem;
	/**
	 * Several positions are joined with ';' into one string, while the list below holds one
	 * Dictionary item per position.
	 */
	private String userApplyPosition;// 期望职位，多个用;分隔
	private List<Dictionary> userApplyPositionItems;
	/**
	 * Raw industry value beside the list of resolved industry items; the two are kept in step only
	 * by the caller.
	 */
	private String userApplyIndustry;// 期望行业
	private List<Dictionary> userApplyIndustryItems;
	private String userApplyLocation;// 期望工作地点
	private String userApplySalary;// 期望月薪
	/**
	 * Code for the job-seeking status, paired with the Dictionary item on the next line.
	 */
	private String userWorkStatus;// 求职状态
	private Dictionary userWorkStatusItem;
	private String selfDescr;// 自我描述
	private String userIcon;// 头像
	/**
	 * A primitive int, so it reads 0 until a value is set; the linked video object sits on the
	 * next line.
	 */
	private int videoInfoId;// 视频简历id
	private VideoInfo videoInfo;
	/**
	 * The four entry lists have no setter and no initial value, so their getters return null until
	 * something outside this class fills them.
	 */
	private List<WorkInfo> workInfos;// 工作经历
	private List<EducationInfo> educationInfos;// 教育经历
	private List<ProjectInfo> projectInfos;// 项目经验
	private List<OtherInfo> otherInfos;// 其他信息

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public void setResumeName(String resumeName) {
		this.resumeName = resumeName;
	}

	/**
	 * Returns the raw string; callers test it against "true".
	 */
	public String getIsDefault() {
		return isDefault;
	}

	public String getCompleted() {
		return completed;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getEducate() {
		return educate;
	}

	public void setEducate(String educate) {
		this.educate = educate;
	}

	public String getUserWorkDate() {
		return userWorkDate;
	}

	public void setUserWorkDate(String userWorkDate) {
		this.userWorkDate = userWorkDate;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public String getUserMarried() {
		return userMarried;
	}

	public void setUserMarried(String userMarried) {
		this.userMarried = userMarried;
	}

	public String getUserPoliticalLandscape() {
		return userPoliticalLandscape;
	}

	public void setUserPoliticalLandscape(String userPoliticalLandscape) {
		this.userPoliticalLandscape = userPoliticalLandscape;
	}

	public String getUserIDCardNumber() {
		return userIDCardNumber;
	}

	public void setUserIDCardNumber(String userIDCardNumber) {
		this.userIDCardNumber = userIDCardNumber;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserApplyWorkType() {
		return userApplyWorkType;
	}

	public void setUserApplyWorkType(String userApplyWorkType) {
		this.userApplyWorkType = userApplyWorkType;
	}

	public Dictionary getUserApplyWorkTypeItem() {
		return userApplyWorkTypeItem;
	}

	public void setUserApplyWorkTypeItem(Dictionary userApplyWorkTypeItem) {
		this.userApplyWorkTypeItem = userApplyWorkTypeItem;
	}

	public String getUserApplyPosition() {
		return userApplyPosition;
	}

	public void setUserApplyPosition(String userApplyPosition) {
		this.userApplyPosition = userApplyPosition;
	}

	public List<Dictionary> getUserApplyPositionItems() {
		return userApplyPositionItems;
	}

	public void setUserApplyPositionItems(List<Dictionary> userApplyPositionItems) {
		this.userApplyPositionItems = userApplyPositionItems;
	}

	public String getUserApplyIndustry() {
		return userApplyIndustry;
	}

	public void setUserApplyIndustry(String userApplyIndustry) {
		this.userApplyIndustry = userApplyIndustry;
	}

	public List<Dictionary> getUserApplyIndustryItems() {
		return userApplyIndustryItems;
	}

	public void setUserApplyIndustryItems(List<Dictionary> userApplyIndustryItems) {
		this.userApplyIndustryItems = userApplyIndustryItems;
	}

	public String getUserApplyLocation() {
		return userApplyLocation;
	}

	public void setUserApplyLocation(String userApplyLocation) {
		this.userApplyLocation = userApplyLocation;
	}

	public String getUserApplySalary() {
		return userApplySalary;
	}

	public void setUserApplySalary(String userApplySalary) {
		this.userApplySalary = userApplySalary;
	}

	public String getUserWorkStatus() {
		return userWorkStatus;
	}

	public void setUserWorkStatus(String userWorkStatus) {
		this.userWorkStatus = userWorkStatus;
	}

	public Dictionary getUserWorkStatusItem() {
		return userWorkStatusItem;
	}

	public void setUserWorkStatusItem(Dictionary userWorkStatusItem) {
		this.userWorkStatusItem = userWorkStatusItem;
	}

	public String getSelfDescr() {
		return selfDescr;
	}

	public void setSelfDescr(String selfDescr) {
		this.selfDescr = selfDescr;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getVideoInfoId() {
		return videoInfoId;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public List<WorkInfo> getWorkInfos() {
		return workInfos;
	}

	public List<EducationInfo> getEducationInfos() {
		return educationInfos;
	}

	public List<ProjectInfo> getProjectInfos() {
		return projectInfos;
	}

	public List<OtherInfo> getOtherInfos() {
		return otherInfos;
	}

}
