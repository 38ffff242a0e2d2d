/*
 * Serializable video resume: a name, template id, creation date, upload flag and an ordered list
 * of VideoMaterialInfo items, all with plain accessors.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoResume implements Serializable {
    private String videoResumeName;
    private String templateId;
    private String creationDate;
    /**
     * The upload state is a String rather than a boolean, and this class doesn't interpret its
     * values.
     */
    private String isUploaded;
    /**
     * Starts as an empty ArrayList, so a new instance returns a list that can be added to without
     * a null check. setMaterialInfoList replaces it and can set it to null.
     */
    private List<VideoMaterialInfo> materialInfoList = new ArrayList<VideoMaterialInfo>();
    
    public String getIsUploaded() {
		return isUploaded;
	}

	public void setIsUploaded(String isUploaded) {
		this.isUploaded = isUploaded;
	}

	public String getVideoResumeName() {
        return videoResumeName;
    }

    public void setVideoResumeName(String videoResumeName) {
        this.videoResumeName = videoResumeName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Returns the live list, so items added through it change this object's contents.
     */
    public List<VideoMaterialInfo> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<VideoMaterialInfo> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

}
