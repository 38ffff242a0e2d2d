/*
 * Holds one resume-view record together with an optional related PositionInfo. The viewer's user
 * and company ids and names, the video and download markers and the view times are all plain
 * strings held exactly as set; the class only stores and returns them.
 */
package com.zalbeza.shiyenet.entity;

public class Look {

    /**
     * The position is separate from the view fields below and can stay null while those are set,
     * or the other way round.
     */
    private PositionInfo positionInfo;

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    /*
     * 查看简历
     */
    private String resumeId;  //简历id

    private String viewUserId;  //查看简历用户id

    private String viewUserName;  //查看简历用户名

    private String viewCompanyId;

    private String viewCompanyName;

    private String viewVideo;

    private String downloadResume;

    /**
     * viewTime and lastTime are both strings, so any ordering or date comparison has to parse them
     * first.
     */
    private String viewTime;

    private String lastTime;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getViewUserId() {
        return viewUserId;
    }

    public void setViewUserId(String viewUserId) {
        this.viewUserId = viewUserId;
    }

    public String getViewUserName() {
        return viewUserName;
    }

    public void setViewUserName(String viewUserName) {
        this.viewUserName = viewUserName;
    }

    public String getViewCompanyId() {
        return viewCompanyId;
    }

    public void setViewCompanyId(String viewCompanyId) {
        this.viewCompanyId = viewCompanyId;
    }

    public String getViewCompanyName() {
        return viewCompanyName;
    }

    public void setViewCompanyName(String viewCompanyName) {
        this.viewCompanyName = viewCompanyName;
    }

    public String getViewVideo() {
        return viewVideo;
    }

    public void setViewVideo(String viewVideo) {
        this.viewVideo = viewVideo;
    }

    public String getDownloadResume() {
        return downloadResume;
    }

    public void setDownloadResume(String downloadResume) {
        this.downloadResume = downloadResume;
    }

}
